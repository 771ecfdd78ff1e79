/*
 * Holds one circle's centre, radius, colour and stroke width; only the radius can change after
 * construction, through setR, while the other values stay fixed.
 */
package apps.draw;

//Kör: középpont, sugár, szín és vonalvastagság
public class CustomCircle {
	private int x,y,r,color,stroke;

	public CustomCircle(int x, int y, int r, int color, int stroke)
	{
		this.x = x;
		this.y = y;
		this.r = r;
		this.color = color;
		this.stroke = stroke;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getR() {
		return r;
	}

	//Sugár módosítása húzás közben
	public void setR(int r) {
		this.r = r;
	}

	public int getColor() {
		return color;
	}

	public int getStroke() {
		return stroke;
	}
}

/*
 * Path subclass whose stroke and colour stay zero until setStroke and setColor run; it adds
 * nothing else to Path.
 */
package apps.draw;

import android.graphics.Path;

//Vonal, amely a saját vastagságát és színét is tárolja
public class CustomLine extends Path {
	private int stroke,color;

	public int getStroke() {
		return stroke;
	}

	public void setStroke(int stroke) {
		this.stroke = stroke;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}

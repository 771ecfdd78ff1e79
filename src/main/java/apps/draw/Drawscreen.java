package apps.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Drawscreen extends View implements View.OnTouchListener {
	
	//Ecsetvezérlés adatai
	private int x,y,distance,color=Color.WHITE,stroke=5; 
	
	//Választott rajzolási mód
	private DrawMode draw_mode=DrawMode.LINE;
	
	//Rajzolúeszköz
	private Paint p=new Paint();
	
	//Rajzolási módok közötti választáshoz
	public enum DrawMode
	{
		LINE,
		CIRCLE
	}
	
	//Rajzolt vonalak és körök tárolására szolgáló "heap"...
	private static List<CustomLine> lineList=new ArrayList<CustomLine>();
	private static List<CustomCircle> circleList=new ArrayList<CustomCircle>(); 
	
	public Drawscreen(Context context)
	{
		super(context);
		setOnTouchListener(this);
		p.setAntiAlias(true);
		// STROKE style makes circles outlines rather than filled discs.
		p.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.save();
		
		//Vonalak kirajzolása listából
		for (CustomLine line : lineList)
		{
			// The single Paint is reused, so color and width are set again for every shape. Lines
			// are always drawn before circles, so circles end up on top whatever order they were
			// drawn in.
			p.setColor(line.getColor());
			p.setStrokeWidth(line.getStroke());
			canvas.drawPath(line, p);
		}
		
		//Körök kirajzolása listából
		for (CustomCircle circle : circleList)
		{
			p.setColor(circle.getColor());
			p.setStrokeWidth(circle.getStroke());
			canvas.drawCircle(circle.getX(), circle.getY(), circle.getR(), p);
		}
		canvas.restore();
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		//"Ecset" pozíciója a képernyőn
		x=(int)event.getX();
		y=(int)event.getY();
		
		//Aktuális rajzolási mód
		if(draw_mode==DrawMode.LINE)
		{
			if(event.getAction()==MotionEvent.ACTION_MOVE)
			{//Ecset rajzolőfejként való kezelése
				// Relies on ACTION_DOWN having already appended the line this move extends.
				lineList.get(lineList.size()-1).lineTo(x,y);
			}
			else if(event.getAction()==MotionEvent.ACTION_DOWN) 
			{//Ecsetkép, vonalvastagság és szín beállítása
				lineList.add(new CustomLine());
				lineList.get(lineList.size()-1).moveTo(x,y);
				lineList.get(lineList.size()-1).setStroke(stroke);
				lineList.get(lineList.size()-1).setColor(color);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){}
		}
		else if(draw_mode==DrawMode.CIRCLE)
		{	
			if(event.getAction()==MotionEvent.ACTION_MOVE)
			{//Kör sugarának hosszakénti módosítása húzás közben
				// Radius is the distance from the center. For example, center (100,100) and finger
				// (106,108) give sqrt(36+64)=10.
				distance=(int) Math.sqrt(Math.pow(x-circleList.get(circleList.size()-1).getX(),2)
										+Math.pow(y-circleList.get(circleList.size()-1).getY(),2));
				// Finger at (103,104) gives 5, so the radius keeps its previous value.
				if(distance>5)//5 pixelnél kisebb méretű körök kirajzolásának kiszűrése
					circleList.get(circleList.size()-1).setR(distance);
			}
			else if(event.getAction()==MotionEvent.ACTION_DOWN) 
				circleList.add(new CustomCircle(x, y, 5, color,stroke));
		}
		invalidate();
		return true;
	}
	
	//Vonalak törlése lista visszapörgetésével
	public void Undo()
	{
		// Removes only from the list of the current mode, so switching modes changes what Undo
		// removes.
		if(draw_mode==DrawMode.LINE && lineList.size()>0)
			lineList.remove(lineList.size()-1);
		else if(draw_mode==DrawMode.CIRCLE && circleList.size()>0)
			circleList.remove(circleList.size()-1);
		invalidate();
	}
	
	//Képmentés fájlba
	public void SaveToFile(FileOutputStream fos) throws IOException
	{
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// Renders the whole view into the bitmap. The stream is closed here, so callers must not
		// write to it afterwards.
		draw(c);
		boolean written=bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
        bitmap.recycle();
        if(!written)//a compress nem dob kivételt, ha az írás nem sikerül
        	throw new IOException("JPEG írása sikertelen");
	}

	
	//Ecset színe (RGB kód)
	public void setColor(int color) {
		this.color = color;
	}

	//Ecset szélessége (1-n pixelig)
	public void setStroke(int stroke) {
		this.stroke = stroke;
	}
	
	//Rajzolási mód módosítása MainActivity.java állítja be
	public void setDraw_mode(DrawMode draw_mode) {
		this.draw_mode = draw_mode;
	}
}

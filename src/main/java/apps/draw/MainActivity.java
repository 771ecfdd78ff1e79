/*
 * Shows one drawing view as the whole screen and sends user input to it. Menu items switch between
 * line and circle mode, open the settings screen, save or exit, and the Back key undoes the last
 * shape. Brush width and color are read from the default shared preferences in onResume. onResume
 * runs after onCreate and again on return from the settings screen, so changes made there take
 * effect. Saving opens a dialog that writes a JPEG to external or private internal storage, then
 * reports the result with one of two prepared toasts.
 */
package apps.draw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends Activity {
	/**
	 * Static field used by the menu, key and dialog handlers; each use outside onCreate is guarded
	 * by a null check or sits in a dialog that Save only builds when screen is non-null.
	 */
	static Drawscreen screen;
	Intent settingsActivity;
	SharedPreferences settings;
	AlertDialog.Builder ab;
	Toast success_save;
	Toast fail_save;
	String filename="mydraw.jpg";
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //Osztályokból létrehozandó példányok
        screen = new Drawscreen(this);
        setContentView(screen);
        settingsActivity=new Intent(this,SettingsActivity.class);//Vonalszél- és szín beállítása
        settings=PreferenceManager.getDefaultSharedPreferences(this);//Beállítások tárolása és becserélése
                
        //"Ablak" mentéshez
        ab=new AlertDialog.Builder(this);
        ab.setTitle("Kép mentése...");
        ab.setMessage("Hova szeretnéd menteni a képet?");
        
        //"Ablak" megerősítéséhez
        success_save=Toast.makeText(this,"Sikeresen mentve: "+filename,Toast.LENGTH_LONG);
        fail_save=Toast.makeText(this,"Sikertelen mentés: "+filename,Toast.LENGTH_LONG);
    }
    
    //Minden eseménye után
    protected void onResume()
    {
    	//Vonalak módosításának kezelése
    	if(screen!=null && settings!=null)
	    {
	        // Both preferences are stored as strings: the defaults "5" and "#ffffff" give a
	        // 5-pixel white brush, while non-numeric text makes parseInt throw
	        // NumberFormatException and an unknown color makes parseColor throw
	        // IllegalArgumentException.
	        screen.setStroke(Integer.parseInt(settings.getString("paintStroke", "5")));
	        screen.setColor(Color.parseColor(settings.getString("paintColor", "#ffffff")));
    	}
   		super.onResume();
    }
    
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    //Menük komponálása (menu.xml szerint)
    public boolean onCreateOptionsMenu(Menu menu)
    {	
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    } 
    
    //Menü alkalmazott itemjeihez rendelték a .xml-ben...
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean managed=false;
        switch (item.getItemId()) 
        {
	        case R.id.lineMode: 
	        	managed=true; 
	        	if(screen!=null)
	        		screen.setDraw_mode(Drawscreen.DrawMode.LINE);
	            break;
	        case R.id.circleMode: 
	        	managed=true; 
	        	if(screen!=null)
	        		screen.setDraw_mode(Drawscreen.DrawMode.CIRCLE);
	            break;
	        case R.id.save:
	        	managed=true;
	        	Save(); 
	        	break;
	        case R.id.paintTools: 
	        	//Váltás a SettingsActivity-re
	        	managed = true; 
	            startActivity(settingsActivity);
	            break;
	        case R.id.exit: 
	        	managed=true; 
	        	finish();
	            break;
        }
        // Item ids not listed leave managed false and fall through to the framework's default
        // handling.
        return managed ? managed : super.onOptionsItemSelected(item);
    }
    //Vonalak törlése Back megnyomásának folytán
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
    	boolean managed=false;
    	switch(keyCode){
    		// Consuming Back here replaces the default back handling with an undo of the last
    		// shape in the current draw mode.
    		case KeyEvent.KEYCODE_BACK:
    			managed=true;
    			if(screen!=null)
    				screen.Undo();
    			break;
    	}
    	return managed?managed:super.onKeyUp(keyCode, event);
    }
    
    private void Save()
    {
    	if(screen!=null){
    		// The shared builder gets its listeners set again on every save, and each show()
    		// builds a new dialog from it.
    		ab.setPositiveButton("SD-kártya", new DialogInterface.OnClickListener()
    		{
    			@Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
    				FileOutputStream fos;
    				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    					;
    				else{
	    				try {
	    					// Writes to a fixed external path, so each save replaces the earlier
	    					// file of the same name.
	    					fos=new FileOutputStream("/sdcard/"+filename);
	    					screen.SaveToFile(fos);
	    					// The toast appears only when SaveToFile returned without an
	    					// exception. Failures show fail_save.
	    					success_save.show();
	    				} catch (FileNotFoundException e) {								
	    					fail_save.show();
	    				} catch (IOException e) {fail_save.show();}    				
    				}
    			}});
    		ab.setNegativeButton("Belső memória", new DialogInterface.OnClickListener()
    		{
    			@Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
    				try {
    					// MODE_PRIVATE overwrites any existing file in app-private storage;
    					// SaveToFile closes the stream itself and throws IOException when JPEG
    					// compression reports failure.
    					screen.SaveToFile(openFileOutput(filename, Context.MODE_PRIVATE));
    					success_save.show();
					} catch (FileNotFoundException e) {							
    					fail_save.show();
    				} catch (IOException e) {fail_save.show();}
    			}});
    		ab.show();//mentési párbeszédablak megjelenítése
    	}
    }
}

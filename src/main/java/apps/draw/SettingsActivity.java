/*
 * Shows the preference screen built from the settings XML resource; the preference framework
 * stores whatever the user picks there.
 */
package apps.draw;

import android.os.Bundle;
import android.preference.PreferenceActivity;

//Vonalvastagság és szín beállítása (settings.xml szerint)
public class SettingsActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}

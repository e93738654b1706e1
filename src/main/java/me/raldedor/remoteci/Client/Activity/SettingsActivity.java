/*
 * Builds its list from R.xml.settings; each preference there saves its value to the default shared
 * preferences when changed.
 */
package me.raldedor.remoteci.Client.Activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.enigmait.mouseremoteplus.R;

/**
 * Lets the user set the preferences the app reads: the menu style, vibration and error logging.
 */
public class SettingsActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}

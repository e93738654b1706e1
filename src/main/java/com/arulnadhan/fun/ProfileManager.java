/*
 * Adds to ConnectionManager a lookup of the selected connection as a ConnectionProfile.
 */
package com.arulnadhan.fun;

import android.content.SharedPreferences;

/**
 * The app's connection manager, which also gives the selected connection to connect to.
 */
public class ProfileManager extends ConnectionManager
{
	public ProfileManager(SharedPreferences preferences)
	{
		super(preferences);
	}

	/**
	 * @return The selected connection, or null when none is selected.
	 */
	public ConnectionProfile getSelectedProfile()
	{
		int index = getSelectedIndex();
		// getSelectedIndex is -1 when nothing is selected or the selected id is no longer in the
		// list.
		return index < 0 ? null : get(index);
	}
}

/*
 * Starts the app the way the launcher does and checks the application class, the first screen's
 * type and its toolbar title. LaunchExample also uses launch.
 */
package me.raldedor.remoteci.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.enigmait.mouseremoteplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.raldedor.remoteci.Client.Activity.Home;
import me.raldedor.remoteci.Client.App.RemoteIt;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * Starts the activity that the manifest gives the launcher, as Android's launcher does.
	 */
	static Activity launch() throws ClassNotFoundException
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Restricting the intent to the app's package makes the resolver return this app's
		// launcher activity from the manifest.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// asSubclass throws ClassCastException if the named class is not an Activity. The same
		// intent is passed so that the screen sees what a launcher start sends.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void launcherStartsAppAndHome() throws Exception
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof RemoteIt);
		Activity home = launch();
		assertTrue(home instanceof Home);
		assertEquals("RemoteIt", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
	}
}

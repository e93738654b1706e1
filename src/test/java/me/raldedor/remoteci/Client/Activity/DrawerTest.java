/*
 * Drives Home and a plain DrawerActivity under Robolectric to check the first-run tutorial, the
 * drawer's first two rows and when ads appear as toasts. Preferences persist between Home starts
 * within one test, and the first-run check relies on that. Started activities are read off the
 * shadow queue in order. The main looper is idled before toasts are checked, because a toast is
 * only recorded once its posted work has run.
 */
package me.raldedor.remoteci.Client.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.enigmait.mouseremoteplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.raldedor.remoteci.Client.Activity.share.FacebookActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest
{
	private Home startHome()
	{
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	@Test
	public void firstRunOpensTutorialOnce()
	{
		assertEquals(Tutorial.class.getName(), shadowOf(startHome()).getNextStartedActivity().getComponent().getClassName());
		// A second Home in the same test starts nothing, so the first start has recorded that the
		// tutorial ran.
		assertNull(shadowOf(startHome()).getNextStartedActivity());
	}

	@Test
	public void drawerOpensSettingsAndShare()
	{
		Home home = startHome();
		// Drops the tutorial intent so that the next queued intent is the drawer's.
		shadowOf(home).getNextStartedActivity();
		ListView drawer = (ListView) home.findViewById(R.id.drawer_list);

		drawer.performItemClick(null, 0, 0);
		Intent settings = shadowOf(home).getNextStartedActivity();
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		// The settings screen is built from the intent that row 0 started, and with nothing chosen
		// in this test its menus list shows Floating.
		assertEquals("Floating", ((ListPreference) screen.findPreference("menus")).getValue());

		drawer.performItemClick(null, 1, 1);
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(home.getString(R.string.share_link_name),
				share.getStringExtra("me.sampledev.remoteit.Client.Activity.share.extra.POST_LINK_NAME"));
	}

	@Test
	public void adsShowByChanceOnlyWhereAdsAreShown()
	{
		// Clears the first-run flag so that Home starts no tutorial in this test.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("debug_firstRun", false).commit();
		Home home = startHome();
		// A chance of 0 must never show an ad over 20 tries.
		for (int i = 0; i < 20; i++)
			home.maybeShowAd(0, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("Ad"));

		// A plain DrawerActivity shows no ad, even at chance 100 and when the interstitial is
		// asked for directly.
		DrawerActivity plain = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		plain.maybeShowAd(100, true);
		plain.showInterstitialAd(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("Ad"));

		// The second argument runs true, true, false. The test expects three toasts in all after
		// these calls and no more after the fourth call below.
		for (int i = 0; i < 3; i++)
			home.maybeShowAd(100, i < 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ShadowToast.shownToastCount());
		home.maybeShowAd(100, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Ad"));
	}
}

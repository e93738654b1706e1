/*
 * Checks the share screen's text fields, its post action and the message bar it shows for session
 * events. bar finds the bar through its tag in the content view and returns null when none is
 * shown, so tests can also see when a bar has gone.
 */
package me.raldedor.remoteci.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arulnadhan.fun.MessageBarManager;
import com.enigmait.mouseremoteplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import me.raldedor.remoteci.Client.Activity.share.FacebookActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * This is the prefix of the intent extras the share screen reads, and the key suffix names the
	 * field.
	 */
	private static final String EXTRA = "me.sampledev.remoteit.Client.Activity.share.extra.";

	private static String bar(Activity activity)
	{
		View view = activity.findViewById(android.R.id.content).findViewWithTag(MessageBarManager.TAG);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void postsTheImageAndCloses()
	{
		// published is static, so it is reset to keep an earlier test from satisfying the
		// assertion below.
		FacebookActivity.published = false;
		Intent intent = new Intent().putExtra(EXTRA + "POST_MESSAGE", "msg")
				.putExtra(EXTRA + "POST_LINK_NAME", "name").putExtra(EXTRA + "POST_LINK_DESCRIPTION", "desc");
		ActivityController<FacebookActivity> c = Robolectric.buildActivity(FacebookActivity.class, intent).setup();
		FacebookActivity activity = c.get();
		assertEquals("msg name desc", text(activity, R.id.message) + " " + text(activity, R.id.link_name) + " "
				+ text(activity, R.id.link_description));
		assertEquals("Logged in", bar(activity));

		activity.findViewById(R.id.button_post_image).performClick();
		assertTrue(FacebookActivity.published);
		assertTrue(activity.isFinishing());
		assertEquals("Published", bar(activity)); // replaced the login's bar
		c.pause().stop();
	}

	@Test
	public void sessionEventsReachOnlyTheAttachedActivity()
	{
		ActivityController<FacebookActivity> a = Robolectric.buildActivity(FacebookActivity.class).setup();
		assertEquals("Logged in", bar(a.get()));
		// After 3.5 seconds of main-looper time the login bar has disappeared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(bar(a.get()));
		a.pause().stop();

		ActivityController<FacebookActivity> b = Robolectric.buildActivity(FacebookActivity.class).setup();
		shadowOf(b.get()).clickMenuItem(R.id.item_logout);
		assertEquals("Logged out", bar(b.get()));
		// Logging out on b shows its bar only on b, and a, already stopped, gets nothing.
		assertNull(bar(a.get()));
		b.pause().stop();
	}
}

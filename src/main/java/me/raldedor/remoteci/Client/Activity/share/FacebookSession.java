/*
 * Turns Facebook session events into message bars on whichever activity is currently attached.
 * attach stores a weak reference to the activity and registers the auth, post and logout listeners
 * with SessionEvents; detach clears the reference and removes them, so the two calls should come
 * in pairs. A successful publish also sets the static published flag.
 */
package me.raldedor.remoteci.Client.Activity.share;

import android.app.Activity;

import com.arulnadhan.fun.AuthListener;
import com.arulnadhan.fun.LogoutListener;
import com.arulnadhan.fun.MessageBar;
import com.arulnadhan.fun.MessageBarManager;
import com.arulnadhan.fun.MessageBarType;
import com.arulnadhan.fun.PostListener;
import com.arulnadhan.fun.SessionEvents;
import com.enigmait.mouseremoteplus.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class FacebookSession
{
	private Reference<Activity> activityRef;

	private void showToastOnUi(final int messageId)
	{
		// The reference is empty after detach or once the activity has been collected, and then
		// the message is dropped. Otherwise the bar is built on the UI thread, whatever thread the
		// callback arrives on.
		final Activity activity = activityRef.get();
		if (activity != null)
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					MessageBarManager.show(MessageBar.create(activity).type(MessageBarType.MULTI_LINE).text(
							messageId).duration(MessageBar.Duration.LENGTH_LONG), activity);
				}
			});
	}

	/**
	 * Creates a FacebookSession attached to no activity.
	 * 
	 * @return The created session.
	 */
	public static FacebookSession create()
	{
		return new FacebookSession();
	}

	private FacebookSession()
	{
		// Starts with an empty reference rather than null, so showToastOnUi can call get() safely
		// before any attach.
		this.activityRef = new WeakReference<Activity>(null);
	}

	/**
	 * Detach the session from its current activity.
	 */
	public void detach()
	{
		this.activityRef.clear();

		SessionEvents.removeListener(authListener);
		SessionEvents.removeListener(postListener);
		SessionEvents.removeListener(logoutListener);
	}

	/**
	 * Attach the session to the given activity.
	 * 
	 * @param activity
	 *            The activity to attach the session to.
	 */
	public void attach(Activity activity)
	{
		this.activityRef = new WeakReference<Activity>(activity);

		SessionEvents.addListener(authListener);
		SessionEvents.addListener(postListener);
		SessionEvents.addListener(logoutListener);
	}

	/**
	 * Each listener is created once per session, so detach removes the very same objects that
	 * attach added.
	 */
	private AuthListener authListener = new AuthListener()
	{
		@Override
		public void onAuthSucceed()
		{
			showToastOnUi(R.string.toast_facebook_auth_success);
		}

		@Override
		public void onAuthFail(String error)
		{
			showToastOnUi(R.string.toast_facebook_auth_fail);
		}
	};

	private PostListener postListener = new PostListener()
	{
		@Override
		public void onPublished()
		{
			FacebookSession.published = true;
			showToastOnUi(R.string.facebook_post_published);
		}

		@Override
		public void onPublishFailed()
		{
			showToastOnUi(R.string.facebook_post_publishing_failed);
		}
	};

	private LogoutListener logoutListener = new LogoutListener()
	{
		@Override
		public void onLoggedOut()
		{
			showToastOnUi(R.string.facebook_logged_out);
		}
	};
	
	/**
	 * Stays null until the first successful publish; it is separate from the flags held by the
	 * activities.
	 */
	public static Boolean       published;

	
}

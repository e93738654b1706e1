package com.arulnadhan.fun;

import android.app.Activity;

/**
 * Stand-in: Facebook is a sign-in service that is not rebuilt here. This client holds no account
 * and reaches no network: login succeeds, a post succeeds while logged in and fails otherwise, and
 * each result is reported through SessionEvents (login's also to the listener handed to it).
 */
public class FacebookClient
{
	/** Set only by tests, to make every login fail. */
	public static boolean failLogin;

	/** Kept per client, as the screen that creates it logs in on start. */
	private boolean loggedIn;

	public FacebookClient(Activity activity, String appId)
	{
		// Nothing to set up: no SDK stands behind this client.
	}

	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	public void login()
	{
		login(null);
	}

	/**
	 * Logs in, then tells SessionEvents and after them the listener, if any: the listener may post
	 * at once, and its bar must not be replaced by the login's.
	 */
	public void login(AuthListener listener)
	{
		loggedIn = !failLogin;
		if (loggedIn)
		{
			SessionEvents.onLoginSuccess();
			if (listener != null)
				listener.onAuthSucceed();
		}
		else
		{
			String error = "Login refused";
			SessionEvents.onLoginError(error);
			if (listener != null)
				listener.onAuthFail(error);
		}
	}

	public void logout()
	{
		loggedIn = false;
		SessionEvents.onLogoutFinish();
	}

	public void postImage(byte[] image, String caption)
	{
		if (loggedIn)
			SessionEvents.onPublished();
		else
			SessionEvents.onPublishFailed();
	}
}

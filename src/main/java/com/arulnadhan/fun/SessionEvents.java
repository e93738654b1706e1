/*
 * Static lists, shared by the whole process, hold the registered listeners; each on-method walks
 * one list and calls the matching method on every listener in the order they were added. A
 * listener stays registered, and reachable, until it is removed.
 */
package com.arulnadhan.fun;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the session's auth, post and logout listeners and tells them what happened; listeners may
 * be added or removed while they are being told.
 */
public final class SessionEvents
{
	/**
	 * Iteration walks a snapshot, so adding or removing during a call takes effect from the next
	 * event.
	 */
	private static final List<AuthListener>   authListeners   = new CopyOnWriteArrayList<AuthListener>();
	private static final List<PostListener>   postListeners   = new CopyOnWriteArrayList<PostListener>();
	private static final List<LogoutListener> logoutListeners = new CopyOnWriteArrayList<LogoutListener>();

	private SessionEvents()
	{
	}

	public static void addListener(AuthListener listener)
	{
		// Adding a listener twice makes it receive every event twice; remove takes out one copy.
		authListeners.add(listener);
	}

	public static void addListener(PostListener listener)
	{
		postListeners.add(listener);
	}

	public static void addListener(LogoutListener listener)
	{
		logoutListeners.add(listener);
	}

	public static void removeListener(AuthListener listener)
	{
		authListeners.remove(listener);
	}

	public static void removeListener(PostListener listener)
	{
		postListeners.remove(listener);
	}

	public static void removeListener(LogoutListener listener)
	{
		logoutListeners.remove(listener);
	}

	public static void onLoginSuccess()
	{
		for (AuthListener listener : authListeners)
			listener.onAuthSucceed();
	}

	public static void onLoginError(String error)
	{
		for (AuthListener listener : authListeners)
			listener.onAuthFail(error);
	}

	public static void onPublished()
	{
		for (PostListener listener : postListeners)
			listener.onPublished();
	}

	public static void onPublishFailed()
	{
		for (PostListener listener : postListeners)
			listener.onPublishFailed();
	}

	public static void onLogoutFinish()
	{
		for (LogoutListener listener : logoutListeners)
			listener.onLoggedOut();
	}
}

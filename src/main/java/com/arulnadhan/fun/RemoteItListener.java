/*
 * ControlActivity registers on resume and removes itself on pause to get these calls.
 */
package com.arulnadhan.fun;

/**
 * Receives every message the server sends while it is registered with the app.
 */
public interface RemoteItListener
{
	void onEvent(RemoteItMessage message);
}

/*
 * SessionEvents calls every registered listener once a logout has finished.
 */
package com.arulnadhan.fun;

/**
 * Told when a logout has finished.
 */
public interface LogoutListener
{
	void onLoggedOut();
}

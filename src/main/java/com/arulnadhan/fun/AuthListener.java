/*
 * SessionEvents calls every registered listener with a login's outcome: success, or failure with
 * its error text.
 */
package com.arulnadhan.fun;

/**
 * Told how a login ended.
 */
public interface AuthListener
{
	void onAuthSucceed();

	void onAuthFail(String error);
}

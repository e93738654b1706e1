/*
 * SessionEvents calls every registered listener when a post is published or fails.
 */
package com.arulnadhan.fun;

/**
 * Told how a post ended.
 */
public interface PostListener
{
	void onPublished();

	void onPublishFailed();
}

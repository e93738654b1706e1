package com.arulnadhan.fun;

/**
 * How a message bar lays out its text; a bar given no type keeps to one line.
 */
public enum MessageBarType
{
	/** The text wraps over as many lines as it needs. */
	MULTI_LINE
}

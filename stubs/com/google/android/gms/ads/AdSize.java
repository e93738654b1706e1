package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad size; d is the banner size the app asks for.
 */
public class AdSize
{
	public static final AdSize d = new AdSize();

	private AdSize()
	{
	}
}

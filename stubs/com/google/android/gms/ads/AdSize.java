package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad size: the app asks for the full-width banner.
 */
public class AdSize
{
	/**
	 * Has no width or height, unlike Google's.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize()
	{
	}
}

package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad size; d is the banner size the app asks for.
 */
public class AdSize
{
	public static final AdSize d = new AdSize(320, 50);

	public final int width;
	public final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}

package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Google's full-screen ad (an ad service that is not rebuilt here): a request makes
 * it loaded at once, without a network, and showing it shows a plain "Ad" toast and uses it up.
 */
public class InterstitialAd
{
	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		// Shows even when nothing is loaded, while Google's show() then displays nothing.
		Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
		loaded = false;
	}
}

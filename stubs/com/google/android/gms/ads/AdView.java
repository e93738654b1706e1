package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google's banner view (an ad service that is not rebuilt here): a plain grey bar
 * that says "Ad" once an ad is requested. It loads nothing from a network.
 */
public class AdView extends TextView
{
	public AdView(Context context)
	{
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdSize(AdSize adSize)
	{
	}

	public void loadAd(AdRequest request)
	{
		// No check that size and unit id were set first, unlike Google's AdView, which then
		// throws.
		setText("Ad");
	}
}

/*
 * show removes any view tagged TAG from the activity's content, builds a white TextView with the
 * bar's text, adds it across the bottom and, for LENGTH_LONG, posts its removal. A tap and the
 * timer both run the same hide runnable, so whichever comes first removes the bar.
 */
package com.arulnadhan.fun;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.enigmait.mouseremoteplus.R;

/**
 * Shows message bars at the foot of an activity's content, one at a time: a new bar replaces the
 * old one, and a tap hides it.
 */
public final class MessageBarManager
{
	/** The tag of the bar's view in android.R.id.content. */
	public static final String TAG = "message_bar";

	private static final long LONG_DELAY_MS = 3500;

	private MessageBarManager()
	{
	}

	/**
	 * Shows the bar on the activity, replacing the bar it already shows.
	 */
	public static void show(MessageBar bar, Activity activity)
	{
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View old = content.findViewWithTag(TAG);
		if (old != null)
			content.removeView(old);

		final TextView view = new TextView(activity);
		// 16 dp in pixels: at a density of 2.0 the padding is 32 px.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		view.setTag(TAG);
		view.setText(bar.text);
		// Only MULTI_LINE wraps; a null type stays on one line.
		view.setSingleLine(bar.type != MessageBarType.MULTI_LINE);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(activity.getResources().getColor(R.color.message_bar));
		view.setPadding(padding, padding, padding, padding);

		final Runnable hide = new Runnable()
		{
			@Override
			public void run()
			{
				// Does nothing when a newer bar has already replaced this one.
				content.removeView(view);
			}
		};
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hide.run();
			}
		});
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Posted on the view, so the runnable runs on the UI thread after the delay;
		// LENGTH_INDEFINITE posts nothing and waits for a tap.
		if (bar.duration == MessageBar.Duration.LENGTH_LONG)
			view.postDelayed(hide, LONG_DELAY_MS);
	}
}

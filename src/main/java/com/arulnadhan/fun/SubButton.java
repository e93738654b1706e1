/*
 * The builder sets the content view and optional layout params, and build wraps the content in a
 * new frame, ready for FloatingMenu.Builder.addSubActionView, whose open measures and places it.
 */
package com.arulnadhan.fun;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sub button of a {@link FloatingMenu}: a frame holding its content view. It takes no clicks
 * itself, so the content's own click listener receives them.
 */
public class SubButton extends FrameLayout
{
	public SubButton(Activity activity)
	{
		super(activity);
	}

	/**
	 * Builds sub buttons; it may be reused, each build taking the content view set last.
	 */
	public static class Builder
	{
		private final Activity activity;
		private View content;
		private LayoutParams contentParams;
		private LayoutParams params;

		public Builder(Activity activity)
		{
			this.activity = activity;
		}

		public Builder setLayoutParams(LayoutParams params)
		{
			this.params = params;
			return this;
		}

		public Builder setContentView(View view, LayoutParams params)
		{
			content = view;
			contentParams = params;
			return this;
		}

		public SubButton build()
		{
			SubButton button = new SubButton(activity);
			// No content leaves an empty frame.
			if (content != null)
				button.addView(content, contentParams);
			// Without params the button has none until added, so FloatingMenu.open measures it as
			// WRAP_CONTENT.
			if (params != null)
				button.setLayoutParams(params);
			return button;
		}
	}
}

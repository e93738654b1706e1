/*
 * The builder collects the content view, layout params, position and parent, and build creates the
 * button, puts the content inside it and adds the button to the parent. The button itself adds no
 * drawing or click handling of its own.
 */
package com.arulnadhan.fun;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating action button: a frame holding its content view, added to the view it is attached to
 * (by default the activity's content).
 */
public class FloatingButton extends FrameLayout
{
	/** Centres the button in the view it is attached to. */
	public static final int POSITION_CENTER = 1;

	public FloatingButton(Activity activity)
	{
		super(activity);
	}

	/**
	 * Builds a floating button and adds it to its parent.
	 */
	public static class Builder
	{
		private final Activity activity;
		private View content;
		private LayoutParams contentParams;
		/**
		 * Wrap-content in both directions unless setLayoutParams is called.
		 */
		private LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		private int position;
		private ViewGroup parent;

		public Builder(Activity activity)
		{
			this.activity = activity;
		}

		public Builder setContentView(View view, LayoutParams params)
		{
			content = view;
			contentParams = params;
			return this;
		}

		/** {@link #POSITION_CENTER} centres the button; any other value keeps the gravity of its layout params. */
		public Builder setPosition(int position)
		{
			this.position = position;
			return this;
		}

		public Builder setLayoutParams(LayoutParams params)
		{
			this.params = params;
			return this;
		}

		public Builder attachTo(ViewGroup parent)
		{
			this.parent = parent;
			return this;
		}

		public FloatingButton build()
		{
			FloatingButton button = new FloatingButton(activity);
			// Without a content view the button is an empty frame.
			if (content != null)
				button.addView(content, contentParams);
			// Sets gravity on the params object itself, so centring also changes params passed to
			// setLayoutParams.
			if (position == POSITION_CENTER)
				params.gravity = Gravity.CENTER;
			// Each build adds a new button, so calling build twice adds two.
			ViewGroup target = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
			target.addView(button, params);
			return button;
		}
	}
}

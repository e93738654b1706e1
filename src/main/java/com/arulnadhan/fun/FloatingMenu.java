/*
 * Toggles on taps of the main view: open measures each sub view, computes its angle and adds it to
 * the main view's parent with top-left margins that put the view's centre on the circle, and close
 * removes them again. The open flag is the only state between the two, so they must alternate; a
 * second open would add views that already have a parent.
 */
package com.arulnadhan.fun;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that a tap on its main view opens and another tap closes. Open, its sub views lie in the
 * main view's parent (a FrameLayout), spread evenly from the start to the end angle (degrees,
 * clockwise from the right) at the radius around the main view's centre.
 */
public class FloatingMenu implements View.OnClickListener
{
	private final View main;
	private final List<View> subViews;
	private final int radius;
	private final int startAngle;
	private final int endAngle;
	private boolean open;

	private FloatingMenu(View main, List<View> subViews, int radius, int startAngle, int endAngle)
	{
		this.main = main;
		this.subViews = subViews;
		this.radius = radius;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		// Takes over the main view's click listener; each tap toggles the menu.
		main.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (open)
			close();
		else
			open();
	}

	public void open()
	{
		ViewGroup parent = (ViewGroup) main.getParent();
		// From 0 to 180 with three views the step is 90, giving 0, 90 and 180; from 0 to 360 with
		// four views it is also 90, giving 0, 90, 180 and 270; a single view sits at the start
		// angle.
		int n = subViews.size(), range = endAngle - startAngle;
		// A full circle ends where it starts, so it has as many gaps as views; an arc one fewer.
		double step = n < 2 ? 0 : range / (double) (Math.abs(range) >= 360 ? n : n - 1);
		// The main view's centre in its parent's coordinates, the same space the margins use.
		float cx = main.getLeft() + main.getWidth() / 2f, cy = main.getTop() + main.getHeight() / 2f;
		for (int i = 0; i < n; i++)
		{
			View view = subViews.get(i);
			ViewGroup.LayoutParams p = view.getLayoutParams();
			view.measure(spec(p == null ? -2 : p.width), spec(p == null ? -2 : p.height));
			int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
			double a = Math.toRadians(startAngle + i * step);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.LEFT | Gravity.TOP);
			// With the centre at x 100, radius 50, angle 0 and width 20, the left margin is 100 +
			// 50 - 10 = 140; angles grow clockwise because screen y grows downward.
			lp.leftMargin = Math.round(cx + radius * (float) Math.cos(a) - w / 2f);
			lp.topMargin = Math.round(cy + radius * (float) Math.sin(a) - h / 2f);
			// The margins and gravity take effect only when the parent is a FrameLayout.
			parent.addView(view, lp);
		}
		open = true;
	}

	public void close()
	{
		// Every sub view must still be in a parent, as open leaves them.
		for (View view : subViews)
			((ViewGroup) view.getParent()).removeView(view);
		open = false;
	}

	private static int spec(int size)
	{
		// A fixed size measures exactly; WRAP_CONTENT and MATCH_PARENT, both negative, let the
		// view take its natural size.
		return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	/**
	 * Builds a menu attached to its main view.
	 */
	public static class Builder
	{
		private final List<View> subViews = new ArrayList<View>();
		private int radius;
		private int startAngle;
		private int endAngle;
		private View main;

		public Builder(Activity activity)
		{
		}

		public Builder addSubActionView(View view)
		{
			subViews.add(view);
			return this;
		}

		public Builder setRadius(int radius)
		{
			this.radius = radius;
			return this;
		}

		public Builder setStartAngle(int angle)
		{
			startAngle = angle;
			return this;
		}

		public Builder setEndAngle(int angle)
		{
			endAngle = angle;
			return this;
		}

		public Builder attachTo(View view)
		{
			main = view;
			return this;
		}

		public FloatingMenu build()
		{
			return new FloatingMenu(main, subViews, radius, startAngle, endAngle);
		}
	}
}

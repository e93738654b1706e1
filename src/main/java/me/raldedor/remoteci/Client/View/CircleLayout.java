/*
 * Keeps one rotation angle: onLayout puts child i at angle plus i times 360/n from the top, on a
 * circle that keeps each child inside the view. onInterceptTouchEvent takes every touch, and
 * onTouchEvent turns the angle by the finger's motion around the centre once it passes the touch
 * slop; a release that never passed it is a tap. After a drag, settle snaps to the nearest child
 * and calls the listeners.
 */
package me.raldedor.remoteci.Client.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A view group that places its children evenly on a circle, the selected one on top. Dragging
 * turns the circle; on release it settles with the nearest child on top, which becomes selected.
 * Taps on a child or on the centre go to the listeners.
 */
public class CircleLayout extends ViewGroup
{
	public interface OnItemSelectedListener
	{
		void onItemSelected(View view, String name);
	}

	public interface OnItemClickListener
	{
		void onItemClick(View view, String name);
	}

	public interface OnRotationFinishedListener
	{
		/**
		 * Called after settle, with the child that ended on top.
		 */
		void spinView(View view, String name);
	}

	public interface OnCenterClickListener
	{
		/**
		 * Called on a tap inside the centre disc that hits no child.
		 */
		void showAppNameToast();
	}

	private OnItemSelectedListener selectedListener;
	private OnItemClickListener clickListener;
	private OnRotationFinishedListener rotationListener;
	private OnCenterClickListener centerListener;
	/** Turn in degrees, clockwise; at 0 the first child is on top. */
	private float angle;
	private float lastAngle, downX, downY;
	private boolean dragging;
	private int selected;
	private final int slop;

	public CircleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener)
	{
		selectedListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		clickListener = listener;
	}

	public void setOnRotationFinishedListener(OnRotationFinishedListener listener)
	{
		rotationListener = listener;
	}

	public void setOnCenterClickListener(OnCenterClickListener listener)
	{
		centerListener = listener;
	}

	public View getSelectedItem()
	{
		return getChildAt(selected);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		measureChildren(widthSpec, heightSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		float cx = (r - l) / 2f, cy = (b - t) / 2f;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// In a 400 by 400 view a child of 80 by 80 gets radius 200 - 40 = 160, so its outer
			// edge touches the view's edge.
			float radius = Math.min(cx, cy) - Math.max(w, h) / 2f;
			// Subtracting 90 moves angle 0 from the right to the top, as screen y grows downward.
			double a = Math.toRadians(angle + i * step() - 90);
			int x = Math.round(cx + radius * (float) Math.cos(a) - w / 2f);
			int y = Math.round(cy + radius * (float) Math.sin(a) - h / 2f);
			child.layout(x, y, x + w, y + h);
		}
	}

	/** The circle takes every touch, so its children need not be clickable. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX(), y = event.getY();
		// The finger's direction from the centre in degrees, clockwise from the right, from -180
		// to 180.
		float a = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			lastAngle = a;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.hypot(x - downX, y - downY) > slop;
			// Each move turns by the change in finger direction; normal handles the seam at 180,
			// so going from 179 to -179 gives a raw -358 but a turn of 2.
			if (dragging)
			{
				// The first step also turns by the motion made before the touch slop was passed.
				angle += normal(a - lastAngle);
				lastAngle = a;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release without a drag is a tap, and a tap never settles.
			if (!dragging)
				tap(x, y);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				settle();
			dragging = false;
		}
		return true;
	}

	private void tap(float x, float y)
	{
		// Later children are drawn on top, so they are hit-tested first.
		for (int i = getChildCount() - 1; i >= 0; i--)
		{
			View c = getChildAt(i);
			if (x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom())
			{
				if (clickListener != null)
					clickListener.onItemClick(c, nameOf(c));
				return;
			}
		}
		// The centre disc's radius is a quarter of the smaller side: 75 px in a 400 by 300 view.
		if (centerListener != null && Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f) < Math.min(getWidth(), getHeight()) / 4f)
			centerListener.showAppNameToast();
	}

	/** Turns to the child nearest the top, selects it and tells the listeners. */
	private void settle()
	{
		int n = getChildCount();
		if (n == 0)
			return;
		// Turning by -angle puts child k on top at k steps: with 4 children and angle -100,
		// normal(100) / 90 = 1.11 rounds to 1, so child 1 is selected; with angle 100 the result
		// is -1, which the double modulo turns into 3.
		selected = (Math.round(normal(-angle) / step()) % n + n) % n;
		// Sets the angle so the selected child lies exactly on top: -90 for child 1 of 4.
		angle = normal(-selected * step());
		requestLayout();
		View child = getChildAt(selected);
		if (selectedListener != null)
			selectedListener.onItemSelected(child, nameOf(child));
		if (rotationListener != null)
			rotationListener.spinView(child, nameOf(child));
	}

	private float step()
	{
		// The max keeps an empty layout from dividing by zero.
		return 360f / Math.max(1, getChildCount());
	}

	private static float normal(float degrees)
	{
		degrees %= 360;
		// Maps to the range above -180 up to 180: 190 becomes -170 and -180 becomes 180.
		return degrees > 180 ? degrees - 360 : degrees <= -180 ? degrees + 360 : degrees;
	}

	private static String nameOf(View view)
	{
		return view instanceof CircleImageView ? ((CircleImageView) view).getName() : null;
	}
}

package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A plain stand-in for the material design library's floating button, which is not served: a round
 * red button showing "+" since it has no icon. The layout's android:onClick works as on any view.
 */
public class ButtonFloat extends Button
{
	public ButtonFloat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		// The colour is fixed here, while the library's ButtonFloat takes its colour from the
		// layout's background attribute.
		circle.setColor(0xFFE53935);
		setBackgroundDrawable(circle);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		setPadding(0, 0, 0, 0);
		setText("+");
	}

	/**
	 * The stand-in has no ripple: the speed is ignored.
	 */
	public void setRippleSpeed(float speed)
	{
	}
}

/*
 * Built with create and chained setters, then passed to MessageBarManager.show, which reads text,
 * type and duration straight from these package-private fields.
 */
package com.arulnadhan.fun;

import android.content.Context;

/**
 * A message for MessageBarManager to show at the foot of an activity: its text, its type and how
 * long it stays.
 */
public class MessageBar
{
	/**
	 * LENGTH_LONG hides the bar after a few seconds; LENGTH_INDEFINITE keeps it until tapped.
	 */
	public enum Duration
	{
		LENGTH_LONG, LENGTH_INDEFINITE
	}

	private final Context context;

	/**
	 * Stays empty when no text is set; a null type means a single line.
	 */
	CharSequence   text     = "";
	MessageBarType type;
	Duration       duration = Duration.LENGTH_LONG;

	private MessageBar(Context context)
	{
		this.context = context;
	}

	/**
	 * Creates an empty one-line bar that hides after a few seconds.
	 * 
	 * @param context
	 *            Any context; used only to read the text resource.
	 * @return The created bar.
	 */
	public static MessageBar create(Context context)
	{
		return new MessageBar(context);
	}

	public MessageBar type(MessageBarType type)
	{
		this.type = type;
		return this;
	}

	public MessageBar text(int resId)
	{
		// getText keeps any styling in the string resource.
		this.text = context.getText(resId);
		return this;
	}

	public MessageBar duration(Duration duration)
	{
		this.duration = duration;
		return this;
	}
}

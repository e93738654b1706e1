/*
 * The help screen, showing R.string.text_tutorial instead of the help text.
 */
package me.raldedor.remoteci.Client.Activity;

import com.enigmait.mouseremoteplus.R;

/**
 * The first-run tutorial.
 */
public class Tutorial extends HelpActivity
{
	@Override
	protected int getTextResId()
	{
		return R.string.text_tutorial;
	}
}

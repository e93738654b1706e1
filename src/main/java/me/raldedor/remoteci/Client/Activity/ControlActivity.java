/*
 * Shows the control text through HelpActivity and is registered with the RemoteIt application as a
 * RemoteItListener from onResume to onPause. Registration is paired, every onResume adding and
 * every onPause removing, so only the screen in front gets onEvent calls.
 */
package me.raldedor.remoteci.Client.Activity;

import com.arulnadhan.fun.RemoteItListener;
import com.arulnadhan.fun.RemoteItMessage;
import com.enigmait.mouseremoteplus.R;

import me.raldedor.remoteci.Client.App.RemoteIt;

/**
 * The mouse screen. While shown it listens to the app, which keeps the link to the selected
 * connection open.
 */
public class ControlActivity extends HelpActivity implements RemoteItListener
{
	@Override
	protected int getTextResId()
	{
		return R.string.text_control;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		((RemoteIt) getApplication()).addListener(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		((RemoteIt) getApplication()).removeListener(this);
	}

	@Override
	public void onEvent(RemoteItMessage message)
	{
	}
}

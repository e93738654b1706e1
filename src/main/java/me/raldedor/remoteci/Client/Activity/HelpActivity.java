/*
 * Inflates the text screen, shows an up arrow in the toolbar and fills the text view from
 * getTextResId, which subclasses override to show another text.
 */
package me.raldedor.remoteci.Client.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.enigmait.mouseremoteplus.R;

/**
 * A plain screen with a text; the title is the activity's label.
 */
public class HelpActivity extends AppCompatActivity
{
	protected int getTextResId()
	{
		return R.string.text_help;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_screen);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) findViewById(R.id.text)).setText(getTextResId());
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// Up finishes this screen, returning to whatever started it, rather than starting a parent
		// activity.
		finish();
		return true;
	}
}

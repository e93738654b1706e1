/*
 * Sets up the drawer layout with its toolbar, a toggle that opens the drawer from the toolbar, and
 * a two-entry list whose tapped position decides which screen starts. When a subclass returns true
 * from shouldShowAds, onCreate creates an interstitial ad and requests the first one, which
 * maybeShowAd or showInterstitialAd later show; by default no ad object exists and both do
 * nothing.
 */
package me.raldedor.remoteci.Client.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.enigmait.mouseremoteplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import me.raldedor.remoteci.Client.Activity.share.FacebookActivity;

/**
 * A screen with a toolbar and a drawer that opens the settings and the share screen. Subclasses
 * that show ads get an interstitial ad, shown by chance or on demand.
 */
public class DrawerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Prefix of the extra names the share screen is given.
	 */
	private static final String EXTRA = "me.sampledev.remoteit.Client.Activity.share.extra.";

	protected Toolbar toolbar;
	protected DrawerLayout drawerLayout;
	private InterstitialAd interstitialAd;
	private final Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer);
		toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		// The title is shown by the toolbar's own title view.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.drawer_settings, R.string.drawer_settings);
		// The toggle listens to the drawer, so its icon follows opening and closing.
		drawerLayout.setDrawerListener(toggle);
		// Draws the toggle icon for the drawer's current state.
		toggle.syncState();

		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		// The order of these entries must match the positions onItemClick tests.
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.drawer_settings), getString(R.string.drawer_share) }));
		drawerList.setOnItemClickListener(this);

		if (shouldShowAds())
		{
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.interstitial_admob));
			// Requested at creation so an ad can be loaded by the time one is to be shown.
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Drawer entry 0 opens the settings, entry 1 the share screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Closes the drawer so it is shut when the user comes back.
		drawerLayout.closeDrawers();
		if (position == 0)
			startActivity(new Intent(this, SettingsActivity.class));
		else
			startActivity(new Intent(this, FacebookActivity.class)
					.putExtra(EXTRA + "POST_MESSAGE", getString(R.string.share_message))
					.putExtra(EXTRA + "POST_LINK_NAME", getString(R.string.share_link_name))
					.putExtra(EXTRA + "POST_LINK_DESCRIPTION", getString(R.string.share_link_description)));
	}

	/**
	 * Slides the toolbar in from above.
	 */
	protected void animateHeader()
	{
		// Starts one toolbar height above its place and ends at it, over 500 ms.
		Animation animation = new TranslateAnimation(0, 0, -toolbar.getLayoutParams().height, 0);
		animation.setDuration(500);
		toolbar.startAnimation(animation);
	}

	protected boolean shouldShowAds()
	{
		return false;
	}

	/**
	 * Shows the interstitial ad with the given chance in percent.
	 */
	protected void maybeShowAd(int chance, boolean loadNext)
	{
		// nextInt(100) gives 0 to 99, so a chance of 30 passes for 30 of the 100 values; 0 never
		// shows an ad and 100 always tries.
		if (shouldShowAds() && random.nextInt(100) < chance)
			showInterstitialAd(loadNext);
	}

	/**
	 * Shows the loaded interstitial ad, if any, and requests the next one when asked to.
	 */
	protected void showInterstitialAd(boolean loadNext)
	{
		if (interstitialAd == null)
			return;
		// An ad still loading is skipped without waiting, yet a new request is still made when
		// loadNext is true.
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		if (loadNext)
			interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}

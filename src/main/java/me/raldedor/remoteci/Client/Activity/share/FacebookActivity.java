/*
 * Shows a share screen that fills three text views from intent extras and, on a button press,
 * posts the launcher icon as a JPEG with a fixed caption through FacebookClient. If the user is
 * not logged in, the press starts a login first and posts only once that login succeeds. A
 * successful post sets the static published flag, shows a message bar and closes the screen. A
 * FacebookSession is attached in onStart and detached in onStop, and onStart also begins a login
 * when none is active; the options menu offers logout.
 */
package me.raldedor.remoteci.Client.Activity.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arulnadhan.fun.AuthListener;
import com.arulnadhan.fun.FacebookClient;
import com.arulnadhan.fun.MessageBar;
import com.arulnadhan.fun.MessageBarManager;
import com.arulnadhan.fun.MessageBarType;
import com.enigmait.mouseremoteplus.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FacebookActivity extends Activity
{
	/**
	 * Static, so it outlives this activity and can be read elsewhere after finish(); this class
	 * only ever sets it to true.
	 */
	public static Boolean       published = false;

	private FacebookClient  facebookApi;
	private FacebookSession session;

	private TextView            messageView;
	private String              linkName;
	private String              linkDescription;
	private Map<String, String> appLinks;

	
	private void shareImage()
	{	
		// The cast assumes the launcher icon resolves to a BitmapDrawable; any other drawable type
		// throws ClassCastException. Quality 100 gives the largest JPEG, and all of it is held in
		// memory before posting.
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] img = stream.toByteArray();
		
		facebookApi.postImage(img, "Take a Look at this Great App!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_facebook);

		facebookApi = new FacebookClient(this, "Replace your ID");
		session = FacebookSession.create();

		messageView = (TextView) findViewById(R.id.message);
		TextView linkNameView = (TextView) findViewById(R.id.link_name);
		TextView linkDescriptionView = (TextView) findViewById(R.id.link_description);
		Button sharePictureButton = (Button) findViewById(R.id.button_post_image);

		// Extras are optional; with none, the views keep their layout text and linkName,
		// linkDescription and appLinks stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			String message = bundle.getString("me.sampledev.remoteit.Client.Activity.share.extra.POST_MESSAGE");
			linkName = bundle.getString("me.sampledev.remoteit.Client.Activity.share.extra.POST_LINK_NAME");
			linkDescription = bundle.getString("me.sampledev.remoteit.Client.Activity.share.extra.POST_LINK_DESCRIPTION");

			appLinks = new HashMap<String, String>();
			appLinks.put("Remote iT!", "https://play.google.com/store/apps/details?id=me.sampledev.remoteit.free");

			messageView.setText(message);
			linkNameView.setText(linkName);
			linkDescriptionView.setText(linkDescription);
		}

		sharePictureButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When already logged in it posts at once; otherwise the login callback repeats
				// the same four steps, and a failed login shows an error and leaves the screen
				// open.
				if (facebookApi.isLoggedIn()) {
					shareImage();
					FacebookActivity.published = true;
					showToast(R.string.facebook_post_published);
					finish();
				} else {
					// logs in first, then shares the image
					facebookApi.login(new AuthListener()
					{
						@Override
						public void onAuthSucceed()
						{
							shareImage();
							FacebookActivity.published = true;
							showToast(R.string.facebook_post_published);
							finish();
						}
						@Override
						public void onAuthFail(String error)
						{
							showToast(R.string.facebook_post_publishing_failed);
						}
					});
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_facebook_twitter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.item_logout:
				facebookApi.logout();
				return true;

			default:
				// Returning false lets Android handle any other menu item in its usual way.
				return false;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The session is attached before the login below is started, so its listeners are already
		// registered while that login runs.
		session.attach(this);

		if (!facebookApi.isLoggedIn())
			facebookApi.login();
	}

	@Override
	public void onStop()
	{
		// Unregisters the session listeners before the activity stops, pairing with the attach in
		// onStart.
		session.detach();
		super.onStop();
	}

	private void showToast(int resId)
	{
		MessageBarManager.show(MessageBar.create(this).type(MessageBarType.MULTI_LINE).text(
				resId).duration(MessageBar.Duration.LENGTH_LONG), this);
	}
}

/*
 * Builds the app's home screen and routes menu choices to other screens. onCreate reads the shared
 * preferences from the RemoteIt application object, starts the tutorial once on first run, styles
 * the toolbar title and then calls setupDrawer. The "menus" preference picks one of two layouts:
 * an inflated rotating CircleLayout whose callbacks this class implements, or a floating button
 * that opens a radial set of sub-buttons. Menu clicks start activities and some also call the
 * inherited ad helpers with a chance value. preferences must be assigned before checkFirstRun or
 * setupDrawer run, because both read it.
 */
package me.raldedor.remoteci.Client.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arulnadhan.fun.FloatingButton;
import com.arulnadhan.fun.FloatingMenu;
import com.arulnadhan.fun.SubButton;
import com.enigmait.mouseremoteplus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import me.raldedor.remoteci.Client.Activity.connection.ConnectionListActivity;
import me.raldedor.remoteci.Client.App.RemoteIt;
import me.raldedor.remoteci.Client.View.CircleImageView;
import me.raldedor.remoteci.Client.View.CircleLayout;

/**
 * The four CircleLayout callbacks fire only in the circular layout, because setupDrawer registers
 * these listeners only in that branch.
 */
public class Home extends DrawerActivity implements CircleLayout.OnItemSelectedListener, CircleLayout.OnItemClickListener, CircleLayout.OnRotationFinishedListener, CircleLayout.OnCenterClickListener {
    /**
     * Assigned only in the circular branch of setupDrawer and null otherwise, so onItemSelected
     * depends on that branch having run.
     */
    TextView selectedTextView;
    TextView toolbarTitle;
    /**
     * Null until onCreate copies it from the application object; every first-run helper and
     * setupDrawer dereferences it.
     */
    private SharedPreferences preferences;
    private RemoteIt app;

    /**
     * The default of true makes a missing key, as on a fresh install, count as a first run.
     */
    private boolean isFirstRun() {
        return preferences.getBoolean("debug_firstRun", true);
    }

    private void checkFirstRun() {
        if (isFirstRun())
            showTutorial();
    }

    /**
     * commit() writes synchronously, so the flag is on disk before the method returns.
     */
    private void markFirstRunDone() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("debug_firstRun", false);
        editor.commit();
    }

    /**
     * The flag is cleared as soon as the tutorial is launched, not when it finishes, so leaving
     * the tutorial early still counts as done.
     */
    private void showTutorial() {
        startActivity(new Intent(this, Tutorial.class));
        markFirstRunDone();
    }

    /**
     * Looks up the adMob view from the inflated circular layout; it is called only after that
     * layout has been added, since the lookup needs the view to exist.
     */
    private void loadBannerAd() {
        AdView adView = (AdView) findViewById(R.id.adMob);
        adView.setAdUnitId(getString(R.string.banner_admob));

        AdRequest.Builder adRequest = new AdRequest.Builder();

        adView.loadAd(adRequest.build());
    }

    @Override
    public void onItemSelected(View view, String name) {
        selectedTextView.setText(name);

    }

    @Override
    public void onItemClick(View view, String name) {
        // chance stays 0 only on paths that return early; connections returns with no ad call, and
        // mouse reaches maybeShowAd(10, true).
        int chance = 0;
        switch (view.getId()) {
            case R.id.connections:
                startActivity(new Intent(this, ConnectionListActivity.class));
                return;
            case R.id.presentation:
                startActivity(new Intent(this, Presentation.class));
                // Presentation skips the chance-based call and asks for an interstitial directly.
                showInterstitialAd(true);
                return;
            case R.id.mouse:
                startActivity(new Intent(this, ControlActivity.class));
                chance = 10;
                break;
            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                chance = 30;
                break;
			// Unknown view ids return before any ad call.
			default:
			return;
        }
        maybeShowAd(chance, true);
    }

    @Override
    public void spinView(View view, String name) {
        // Pivots on the view's centre, using integer halves: a 120 by 81 px view turns about (60,
        // 40) through one full turn in 250 ms.
        Animation animation = new RotateAnimation(0.0f, 360.0f, view.getWidth() / 2, view.getHeight() / 2);
        animation.setDuration(250);
        view.startAnimation(animation);

    }

    @Override
    public void showAppNameToast() {
        Toast.makeText(getApplicationContext(), R.string.app_name, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns a constant true for the DrawerActivity hook.
     */
    @Override
    protected boolean shouldShowAds() {
        return true;
    }


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the application object is not a RemoteIt.
        this.app = (RemoteIt) getApplication();
        this.preferences = this.app.getPreferences();

        // Must come after preferences is set; the tutorial starts while this activity finishes
        // creating itself.
        checkFirstRun();

        // toolbar is an inherited field from DrawerActivity.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "FuturaLT-Bold.ttf");
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText(getString(R.string.app_name));
        animateHeader();

        setupDrawer();

    }


    public void setupDrawer() {

    	
		// The empty default means any value other than exactly "Circular", including no value,
		// selects the floating-button menu.
		String menus = preferences.getString("menus","");
		if(menus.equals("Circular")){
			
			LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = mInflater.inflate(R.layout.home, null, false);
			
			// Index 0 puts the home content first among the drawer layout's children, so children
			// added later draw over it.
			drawerLayout.addView(contentView, 0);
			CircleLayout circleLayout = (CircleLayout) findViewById(R.id.main_circle_layout);

			circleLayout.setOnItemClickListener(this);
			circleLayout.setOnItemSelectedListener(this);
			circleLayout.setOnRotationFinishedListener(this);
			circleLayout.setOnCenterClickListener(this);

			selectedTextView = (TextView) findViewById(R.id.main_selected_textView);
			Typeface typeface = Typeface.createFromAsset(getAssets(), "FuturaLT-Bold.ttf");
			selectedTextView.setTypeface(typeface);

			// Set the first selected text when the activity is opened
			CircleImageView item = (CircleImageView) circleLayout.getSelectedItem();
			// Shows the initially selected item's name at once, before any rotation event; this
			// assumes getSelectedItem returns an item.
			selectedTextView.setText(item.getName());
			loadBannerAd();
		}else {

			FloatingButton.LayoutParams redActionMenuLayoutParams;
			FloatingButton.LayoutParams buttonParams;
			FrameLayout.LayoutParams topLayoutParams;
			FloatingButton.Builder itemBuilder;
			FloatingMenu.Builder bubbleActionBuilder;

			// The floating button and the banner below are both attached to this container from
			// the activity's layout.
			final FrameLayout topLayout = (FrameLayout) findViewById(R.id.container);
			final int actionButtonMargin = getResources().getDimensionPixelOffset(R.dimen.action_button_margin);
			final int redActionButtonContentSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
			final int redActionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_margin);
			final int redActionMenuRadius = getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);

			final int blueSubActionButtonSize = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_size);
			final int blueSubActionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_content_margin);



			final ImageView redActionButtonContent = new ImageView(this);
			redActionButtonContent.setImageDrawable(
					getResources().getDrawable(R.drawable.home_main));

			// Размер и местоположение красной кнопки
			redActionMenuLayoutParams = new FloatingButton.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The same margin on all four sides of the main button.
			redActionMenuLayoutParams.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, actionButtonMargin);
			redActionButtonContent.setLayoutParams(redActionMenuLayoutParams);

			// Размер и положение контента красной кнопки (как правило иконка, вписаная в круг)
			buttonParams = new FloatingButton.LayoutParams(redActionButtonContentSize, redActionButtonContentSize);
			buttonParams.setMargins(
					redActionButtonContentMargin,
					redActionButtonContentMargin,
					redActionButtonContentMargin,
					redActionButtonContentMargin);

			itemBuilder = new FloatingButton.Builder(this);

			itemBuilder.setContentView(redActionButtonContent, buttonParams);
            itemBuilder.setPosition(1);
			itemBuilder.setLayoutParams(redActionMenuLayoutParams);

			// The button is attached to the container before build() is called.
			itemBuilder.attachTo(topLayout);

			// Добавляем в экшн меню красную кнопку
			FrameLayout redActionButton = itemBuilder.build();
			// Removing and re-adding the icon at index 0 makes it the first child, so subMenu,
			// added later, draws above it.
			redActionButton.removeView(redActionButtonContent);
			redActionButton.addView(redActionButtonContent, 0);



			//маленькая кнопка
			SubButton.Builder subActionButtonBuilder = new SubButton.Builder(this);

			topLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			topLayoutParams.setMargins(
					blueSubActionButtonContentMargin,
					blueSubActionButtonContentMargin,
					blueSubActionButtonContentMargin,
					blueSubActionButtonContentMargin);
			subActionButtonBuilder.setLayoutParams(topLayoutParams);

			LinearLayout subMenu = new LinearLayout(this);
			subMenu.setOrientation(LinearLayout.VERTICAL);
			subMenu.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			subMenu.setGravity(Gravity.BOTTOM);

			redActionButton.addView(subMenu);


			FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(blueSubActionButtonSize, blueSubActionButtonSize);

			// Sub-buttons built from here on get a square size of blueSubActionButtonSize, while
			// topLayoutParams is passed as the params of each icon inside them.
			subActionButtonBuilder.setLayoutParams(blueContentParams);
			final ImageView fileItemIcon = new ImageView(this);
			final ImageView brIcon = new ImageView(this);
			final ImageView shortIcon = new ImageView(this);
			final ImageView pptIcon = new ImageView(this);
			final ImageView mdIcon = new ImageView(this);
			final ImageView conIcon = new ImageView(this);
			final ImageView mouseIcon = new ImageView(this);
			final ImageView helIcon = new ImageView(this);

			fileItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_file));
			brIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_browser));
			shortIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_short));
			pptIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_ppt));
			mdIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_media));
			conIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_connections));
			mouseIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mouse));
			helIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_help));


            // Создаем меню
			bubbleActionBuilder = new FloatingMenu.Builder(this);


			// One builder is reused, and each build() wraps whichever icon was set last, so the
			// menu holds help, presentation, connections and mouse in that order.
			subActionButtonBuilder.setContentView(helIcon, topLayoutParams);
			bubbleActionBuilder.addSubActionView(subActionButtonBuilder.build());

			subActionButtonBuilder.setContentView(pptIcon, topLayoutParams);
			bubbleActionBuilder.addSubActionView(subActionButtonBuilder.build());

			subActionButtonBuilder.setContentView(conIcon, topLayoutParams);
			bubbleActionBuilder.addSubActionView(subActionButtonBuilder.build());

			subActionButtonBuilder.setContentView(mouseIcon, topLayoutParams);
			bubbleActionBuilder.addSubActionView(subActionButtonBuilder.build());


			// The radius comes from a dimension resource, and the sub-buttons are laid out over
			// angles 0 to 360 around the main button.
			bubbleActionBuilder.setRadius(redActionMenuRadius);
			bubbleActionBuilder.setStartAngle(0);
            bubbleActionBuilder.setEndAngle(360);
            bubbleActionBuilder.attachTo(redActionButton);
			bubbleActionBuilder.build();

			final AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_admob));
			// SMART_BANNER lets the ad's width and height follow the screen.
			adView.setAdSize(AdSize.SMART_BANNER);

			AdRequest.Builder adRequest = new AdRequest.Builder();
			// Requests from these two registered device ids are marked as test requests.
			adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			adRequest.addTestDevice("3CC6D3D23E556651F466F5CA61A3786D");

			adView.loadAd(adRequest.build());

			// A height of 100 is in pixels, not dp, and with bottom gravity the banner is pinned
			// to the foot of the container.
			FrameLayout.LayoutParams adViewLayoutParams = new FloatingButton.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
					100);
			adViewLayoutParams.gravity = Gravity.BOTTOM;
			adView.setLayoutParams(adViewLayoutParams);
			// Добавлем его вызвавшему окну
			topLayout.addView(adView);

			// Listeners are also set on icons that have no sub-button built from them above.
			fileItemIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, FileExplorerActivity.class);
					Home.this.startActivity(myIntent);
				}
			});
			brIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, Browser.class);
					Home.this.startActivity(myIntent);
				}
			});
			shortIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, Shortcuts.class);
					Home.this.startActivity(myIntent);
				}
			});
			pptIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, Presentation.class);
					Home.this.startActivity(myIntent);
				}
			});
			mdIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, Media.class);
					Home.this.startActivity(myIntent);
				}
			});
			conIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, ConnectionListActivity.class);
					Home.this.startActivity(myIntent);
				}
			});
			mouseIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, ControlActivity.class);
					Home.this.startActivity(myIntent);
					// Mouse and help here pass 20 to maybeShowAd, whereas the circular menu passes
					// 10 and 30 for the same screens.
					Home.this.maybeShowAd(20, true);
				}
			});
			helIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    Intent myIntent = new Intent(Home.this, HelpActivity.class);
					Home.this.startActivity(myIntent);
					Home.this.maybeShowAd(20, true);
				}
			});



		}
	}


  }

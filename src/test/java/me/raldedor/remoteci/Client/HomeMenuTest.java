/*
 * Drives Home's two menus with synthetic touch events dispatched to the activity, checking
 * geometry in window coordinates and which screen each touch starts. Each test first stores the
 * menus choice and clears the first-run flag through home, because Home reads them when it is
 * built. Every touch then idles the main looper, so posted work has run before positions are
 * measured.
 */
package me.raldedor.remoteci.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arulnadhan.fun.SubButton;
import com.enigmait.mouseremoteplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.raldedor.remoteci.Client.Activity.ControlActivity;
import me.raldedor.remoteci.Client.Activity.Home;
import me.raldedor.remoteci.Client.Activity.connection.ConnectionListActivity;
import me.raldedor.remoteci.Client.View.CircleLayout;

/**
 * Home's two menus, driven by touches: the floating menu and the circle menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest
{
	@Test
	public void floatingMenuOpensEvenlyAtRadiusAndStartsScreen()
	{
		Home home = home("Floating");
		ViewGroup container = (ViewGroup) home.findViewById(R.id.container);
		View main = container.getChildAt(0);
		tap(home, main);
		List<View> subs = subButtons(container);
		assertEquals(4, subs.size());
		// Each sub-button's centre must lie this many pixels from the main button's centre, within
		// 1.5 pixels.
		int radius = home.getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);
		TreeSet<Long> angles = new TreeSet<Long>();
		for (View sub : subs)
		{
			float dx = centre(sub)[0] - centre(main)[0], dy = centre(sub)[1] - centre(main)[1];
			assertEquals(radius, Math.hypot(dx, dy), 1.5);
			// Angles are in screen coordinates, where y grows downward, and are rounded to whole
			// degrees and folded into 0 to 359. For example, a sub-button straight above gives
			// atan2 of -90, which is stored as 270.
			angles.add((Math.round(Math.toDegrees(Math.atan2(dy, dx))) + 360) % 360);
			assertTrue(sub.getLeft() >= 0 && sub.getBottom() <= container.getHeight());
		}
		assertEquals("[0, 90, 180, 270]", angles.toString());
		// subs keeps child order, not angle order. The first child of the third sub-button is the
		// one that starts the connection list.
		tap(home, ((ViewGroup) subs.get(2)).getChildAt(0));
		assertEquals(ConnectionListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tap(home, main);
		assertEquals(0, subButtons(container).size());
	}

	@Test
	public void circleTapStartsItemScreenAndCaptionNamesSelected()
	{
		Home home = home("Circular");
		assertEquals("Connections", caption(home));
		tap(home, home.findViewById(R.id.mouse));
		assertEquals(ControlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void circleDragSettlesOnNearestChild()
	{
		Home home = home("Circular");
		CircleLayout circle = (CircleLayout) home.findViewById(R.id.main_circle_layout);
		float[] c = centre(circle);
		// Drags in 20-degree steps from 0 to 80 degrees along a 100-pixel circle round the
		// layout's centre, starting with a down event.
		for (int deg = 0; deg <= 80; deg += 20)
			touch(home, deg == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					c[0] + 100 * (float) Math.cos(Math.toRadians(deg)), c[1] + 100 * (float) Math.sin(Math.toRadians(deg)));
		// Releases near 80 degrees, since atan2(98, 17) is about 80.2 degrees.
		touch(home, MotionEvent.ACTION_UP, c[0] + 17, c[1] + 98);
		View help = home.findViewById(R.id.help);
		assertSame(help, circle.getSelectedItem());
		assertEquals("Help", caption(home));
		// After settling, help sits at the circle's horizontal centre and above it, since a
		// smaller y is higher on screen.
		assertEquals(c[0], centre(help)[0], 1);
		assertTrue(centre(help)[1] < c[1]);
	}

	private static Home home(String menus)
	{
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("debug_firstRun", false).putString("menus", menus).commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static String caption(Activity activity)
	{
		return ((TextView) activity.findViewById(R.id.main_selected_textView)).getText().toString();
	}

	private static List<View> subButtons(ViewGroup group)
	{
		List<View> subs = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof SubButton)
				subs.add(group.getChildAt(i));
		return subs;
	}

	private static float[] centre(View view)
	{
		int[] p = new int[2];
		view.getLocationInWindow(p);
		// Window position plus half the size gives the centre used for every tap and distance.
		return new float[] { p[0] + view.getWidth() / 2f, p[1] + view.getHeight() / 2f };
	}

	private static void tap(Activity activity, View view)
	{
		float[] c = centre(view);
		touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(activity, MotionEvent.ACTION_UP, c[0], c[1]);
	}

	private static void touch(Activity activity, int action, float x, float y)
	{
		// Down time, event time and meta state are all 0. The main looper is idled after every
		// event so that its effects are visible to the next step.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Prints, after a launcher-style start, the application class, the first screen, its visible view
 * tree, and then the next activity that screen started.
 */
package me.raldedor.remoteci.Client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app as the launcher does and prints what the home screen
 * shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample
{
	@Test
	public void start() throws Exception
	{
		Activity home = StartTest.launch();
		System.out.println("App: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("Screen: " + home.getClass().getName());
		print(home.getWindow().getDecorView(), "");
		System.out.println("Then started: " + shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static void print(View view, String indent)
	{
		// A hidden or gone view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Text views also show their text in quotes, and each level of nesting adds two spaces.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}

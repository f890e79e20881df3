package com.tellatra.phoneinfo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: Robolectric launches PhoneInfoActivity as Android's launcher does
 * (create, start, resume), or inside ToolboxHost, and the screen is printed. The README gives
 * the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPhoneInfo {

	@Test
	public void standalone() {
		print(Robolectric.buildActivity(PhoneInfoActivity.class).setup().get());
	}

	// The plug-in inside ToolboxHost, the toolbox's stand-in
	@Test
	public void toolbox() {
		print(Robolectric.buildActivity(ToolboxHost.class).setup().get());
	}

	// Prints the title, then each row's label and value
	static void print(Activity screen) {
		System.out.println(title(screen));
		// The screen has ten rows, 0 to 9.
		for (int i = 0; i < 10; i++) {
			String[] row = row(screen, i);
			// strip, not trim, so the full-width space padding of labels is removed too.
			System.out.println(row[0].strip() + ": " + row[1].replace("\n", ", "));
		}
	}

	// The title bar's text
	static String title(Activity screen) {
		ViewGroup titleBar = (ViewGroup) container(screen).getChildAt(0);
		// The title is the title bar's fourth child.
		return ((TextView) titleBar.getChildAt(3)).getText().toString();
	}

	// Row i's label and value
	static String[] row(Activity screen, int i) {
		ViewGroup body = (ViewGroup) ((ViewGroup) container(screen).getChildAt(1)).getChildAt(1);
		// Rows sit at even indexes only; odd children are not rows.
		ViewGroup row = (ViewGroup) body.getChildAt(2 * i);
		return new String[] { ((TextView) row.getChildAt(1)).getText().toString(),
				((TextView) row.getChildAt(2)).getText().toString() };
	}

	// The plug-in's container: the title bar over the body
	private static ViewGroup container(Activity screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		// Standalone or hosted, the plug-in's container is the content view's first child.
		return (ViewGroup) content.getChildAt(0);
	}
}

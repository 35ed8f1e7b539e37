/*
 * Launches the manifest's launcher activity under Robolectric against the stub server and prints
 * the visible screen instead of asserting anything. It waits up to ten seconds for the view
 * xm_iv_more_num to become visible and for more than one dialog to be shown; a timeout only prints
 * a note. It then prints the window's view tree, each dialog still showing, and the latest toast.
 */
package com.jalrodex.days;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on its host: the stub server, then the launcher activity of the manifest under
 * Robolectric; waits for its start-up requests and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		RobolectricHost.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher component comes from the package manager, so the test follows whatever the
		// manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		final View badge = activity.findViewById(com.jalrodex.ad.words7days.R.id.xm_iv_more_num);
		try {
			RobolectricHost.until(() -> badge.getVisibility() == View.VISIBLE && ShadowDialog.getShownDialogs().size() > 1);
		} catch (AssertionError e) {
			System.out.println("(not every start-up request answered in time)");
		}
		System.out.println("== " + activity.getClass().getName() + " ==");
		print(activity.getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog ==");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Skips invisible views along with their whole subtree. Prints TextViews that have text under
	 * their id name, and ImageViews only when a name resolves. Children keep the same indent, so
	 * the output is a flat list.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids of 0 or below, View.NO_ID among them, get no name.
		String name = view.getId() > 0 ? safeName(view) : "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "[" + name + "] " + ((TextView) view).getText());
		} else if (view instanceof ImageView && !name.isEmpty()) {
			System.out.println(indent + "(" + name + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static String safeName(View view) {
		try {
			// getResourceEntryName throws for ids not found in resources; those views print with
			// an empty name.
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "";
		}
	}
}

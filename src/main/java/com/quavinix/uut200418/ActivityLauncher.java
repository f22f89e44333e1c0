/*
 * Starts the given intent from the given activity and nothing more.
 */
package com.quavinix.uut200418;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}

package com.quavinix.uut200418;

import android.app.Activity;

// The position an activity was launched for, 0 when none was given
public final class IndexPosition {

	public static int get(Activity activity) {
		return activity.getIntent().getIntExtra(Gallery133522.CONTENT_INDEX_POSITION_NAME, 0);
	}
}

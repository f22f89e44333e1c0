package com.quavinix.uut200418;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's layout, its toolbar as the action bar, and leads
 * Up to the first parent class that the subclass names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	// for Analytics tracking
	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract void setContentView();

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				Intent upIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
				finish();
				return true;
			} catch (ClassNotFoundException e) {
				// no such parent, fall through
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tells whether an activity has a parent to go Up to: one of its parent class names other than
	 * its own class.
	 */
	public static class NavigationHelper {

		public boolean isReachable(AndromoActivity activity, String navigationStyle) {
			for (String className : activity.getParentClassNamesArray()) {
				if (!className.equals(activity.getClass().getName())) {
					return true;
				}
			}
			return false;
		}
	}
}

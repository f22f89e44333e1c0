// Stand-in for the ad network: this build shows no ads.
package com.quavinix.uut200418;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

	// No ad network here: the banner area is hidden
	public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
		if (bannerLayout != null) {
			bannerLayout.setVisibility(View.GONE);
		}
	}
}

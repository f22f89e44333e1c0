/*
 * Reads the index from the launch intent (0 when none was given), picks that entry of the
 * full-size photo-files array under the gallery's asset folder, and loads it through the shared
 * ImageCache. The index must lie within that array. The path is stored as the view's tag before
 * loading, because ImageLoadCallback draws only into a view whose tag still equals its path.
 */
package com.quavinix.uut200418;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery, the one at the launching item's index position.
 */
public class Gallery133522_Content extends AndromoActivity {

	/**
	 * Static, so every instance shares one helper; the helper keeps no state of its own.
	 */
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

	@Override protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}

	@Override protected boolean isToolbarEnabled() {
		return true;
	}

	@Override protected boolean isDetailActivity() {
		return true;
	}

	@Override protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// for Analytics tracking
	@Override protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	// for Analytics tracking
	@Override protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery133522_activity_title);
	}

	@Override protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery133522_activity_title);

		ImageView photo = findViewById(R.id.photo);
		String[] photoFileNames = getResources().getStringArray(R.array.Gallery133522_photo_files);
		// The same base folder as the gallery's
		String photoPath = "Gallery133522/gallery_761698_578290_133522/" + photoFileNames[IndexPosition.get(this)];
		ImageLoadCallback callback = new ImageLoadCallback(photo, photoPath);
		// This must come before the load. On a cache hit the drawable is handed to the callback at
		// once, and on a miss it is posted later from the decoder thread. Either way the callback
		// checks this tag and clears it once it has drawn.
		photo.setTag(photoPath);
		BitmapDrawable cached = ImageCache.getInstance(this).load(photoPath, callback);
		if (cached != null) {
			callback.onImageLoaded(cached);
		}
	}
}

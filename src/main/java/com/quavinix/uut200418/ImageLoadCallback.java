package com.quavinix.uut200418;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

// Shows a loaded image only if the view still waits for that path (a recycled view may not)
public class ImageLoadCallback {

	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clear tag to indicate view is loaded
			imageView.setTag(null);
		}
	}
}

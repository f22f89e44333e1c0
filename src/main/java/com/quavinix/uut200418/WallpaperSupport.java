package com.quavinix.uut200418;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

// What the platform offers for setting a wallpaper
public final class WallpaperSupport {

	// WallpaperManager.setStream came with API 5
	public static boolean isSetStreamSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	// The system wallpaper picker, with live wallpapers, came with API 7
	public static boolean isChooserAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
	}

	public static void showChooserFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}

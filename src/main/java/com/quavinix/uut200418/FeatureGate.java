package com.quavinix.uut200418;

// A switch that withholds set-as-wallpaper when on; off in this app
public final class FeatureGate {

	private static final boolean ENABLED = false;

	public static boolean isEnabled() {
		return ENABLED;
	}
}

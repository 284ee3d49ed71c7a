/*
 * Holds shared static settings, including the intent extra key used to pass a preference name.
 */
package com.dalrotix.flower.live.wallpaper;

public class AppConstants
{

	public static float rotationSpeed = 0.04f;
	static int selectedMode = 0;
	public static int defaultOption = 1;
	public static String preferenceName = "preference";

}

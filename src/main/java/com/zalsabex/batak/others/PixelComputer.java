package com.zalsabex.batak.others;

import android.util.DisplayMetrics;

/**
 * Scales sizes and distances drawn for a reference screen (the activities use 640x1136) to the
 * display in dm.
 */
public class PixelComputer {
	public static int[] getDimensions(DisplayMetrics dm, int width, int height, int refWidth, int refHeight) {
		// Multiplying before dividing keeps integer precision: 100 px against 640 on a 1080-wide
		// screen gives 100 * 1080 / 640 = 168.
		return new int[] {width * dm.widthPixels / refWidth, height * dm.heightPixels / refHeight};
	}
	public static int getDistance_height(DisplayMetrics dm, int distance, int refHeight) {
		return distance * dm.heightPixels / refHeight;
	}
}

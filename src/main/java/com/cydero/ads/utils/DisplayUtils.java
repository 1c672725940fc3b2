package com.cydero.ads.utils;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

public class DisplayUtils
{
	private static double MAX_PHONE_DIAGONAL_INCHES = 6.9; // Devices with a larger diagonal are treated as tablets
	/**
	 * Null until the first isDeviceTablet call; the answer is then cached for the process and
	 * never recomputed.
	 */
	private static Boolean isDeviceTablet;

	public static int getDisplayWidth()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// "Real" width and height were added in Jelly Bean MR1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			// Real metrics include system decorations such as the navigation bar, so older
			// releases may report smaller sizes.
			UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		}
		else
		{
			UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics.widthPixels;
	}
	
	public static int getDisplayHeight()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// "Real" width and height were added in Jelly Bean MR1
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		}
		else
		{
			UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics.heightPixels;
	}

	public static int getDisplayOrientation()
	{
		return UnityPlayer.currentActivity.getResources().getConfiguration().orientation;
	}

	public static boolean isDisplayLandscape()
	{
		return getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isDeviceTablet()
	{
		if (isDeviceTablet != null)
		{
			return isDeviceTablet;
		}

		// Compute the physical screen diagonal in inches and cache the result
		DisplayMetrics metrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
		// Pixels divided by dpi give inches per axis, e.g. 1080 px at 420 dpi is about 2.57 in;
		// combining both axes makes the diagonal the same in either orientation.
		float yInches= metrics.heightPixels/metrics.ydpi;
		float xInches= metrics.widthPixels/metrics.xdpi;
		double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
		// The comparison is strict, so a diagonal of exactly 6.9 inches counts as a phone.
		isDeviceTablet = diagonalInches > MAX_PHONE_DIAGONAL_INCHES;

		return isDeviceTablet;
	}
}

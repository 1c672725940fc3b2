/*
 * Picks ad creative sizes for fullscreen and banner formats from fixed portrait constants. It
 * chooses tablet or phone values through DisplayUtils.isDeviceTablet and, for fullscreen only,
 * swaps width and height when DisplayUtils.isDisplayLandscape reports landscape. Orientation is
 * read again on every call but the tablet check is cached after its first run, so results follow
 * rotation but never change device class.
 */
package com.cydero.ads.utils;

public class CreativeUtils
{
	/**
	 * These are portrait dimensions; landscape fullscreen results come from swapping width and
	 * height, not from separate constants. A banner stays a horizontal strip in either orientation.
	 */
	private static final int FULLSCREEN_PHONE_WIDTH = 320;
	private static final int FULLSCREEN_PHONE_HEIGHT = 480;
	private static final int FULLSCREEN_TABLET_WIDTH = 768;
	private static final int FULLSCREEN_TABLET_HEIGHT = 1024;
	private static final int BANNER_PHONE_WIDTH = 320;
	private static final int BANNER_PHONE_HEIGHT = 50;
	private static final int BANNER_TABLET_WIDTH = 728;
	private static final int BANNER_TABLET_HEIGHT = 90;

	public static int getFullscreenWidth()
	{
		int width;

		if (DisplayUtils.isDisplayLandscape())
		{
			// In landscape the portrait height becomes the width, e.g. a landscape tablet gives
			// 1024 and a landscape phone 480.
			width = DisplayUtils.isDeviceTablet() ? FULLSCREEN_TABLET_HEIGHT : FULLSCREEN_PHONE_HEIGHT;
		}
		else
		{
			width = DisplayUtils.isDeviceTablet() ? FULLSCREEN_TABLET_WIDTH : FULLSCREEN_PHONE_WIDTH;
		}

		return width;
	}

	public static int getFullscreenHeight()
	{
		int height;

		if (DisplayUtils.isDisplayLandscape())
		{
			// Mirror of getFullscreenWidth, so a landscape phone is 480 wide by 320 high.
			height = DisplayUtils.isDeviceTablet() ? FULLSCREEN_TABLET_WIDTH : FULLSCREEN_PHONE_WIDTH;
		}
		else
		{
			height = DisplayUtils.isDeviceTablet() ? FULLSCREEN_TABLET_HEIGHT : FULLSCREEN_PHONE_HEIGHT;
		}

		return height;
	}

	/**
	 * Same swap as getFullscreenWidth, but always with phone sizes, whatever the tablet check
	 * would say.
	 */
	public static int getFullscreenPhoneWidth()
	{
		int width;

		if (DisplayUtils.isDisplayLandscape())
		{
			width = FULLSCREEN_PHONE_HEIGHT;
		}
		else
		{
			width = FULLSCREEN_PHONE_WIDTH;
		}

		return width;
	}

	public static int getFullscreenPhoneHeight()
	{
		int height;

		if (DisplayUtils.isDisplayLandscape())
		{
			height = FULLSCREEN_PHONE_WIDTH;
		}
		else
		{
			height = FULLSCREEN_PHONE_HEIGHT;
		}

		return height;
	}

	public static int getBannerWidth()
	{
		int width;

		// Both branches give the same value, so banner width depends only on device class: 728 on
		// tablets, 320 on phones.
		if (DisplayUtils.isDisplayLandscape())
		{
			width = DisplayUtils.isDeviceTablet() ? BANNER_TABLET_WIDTH : BANNER_PHONE_WIDTH;
		}
		else
		{
			width = DisplayUtils.isDeviceTablet() ? BANNER_TABLET_WIDTH : BANNER_PHONE_WIDTH;
		}

		return width;
	}

	public static int getBannerHeight()
	{
		int height;

		// Likewise the height is 90 on tablets and 50 on phones in either orientation.
		if (DisplayUtils.isDisplayLandscape())
		{
			height = DisplayUtils.isDeviceTablet() ? BANNER_TABLET_HEIGHT : BANNER_PHONE_HEIGHT;
		}
		else
		{
			height = DisplayUtils.isDeviceTablet() ? BANNER_TABLET_HEIGHT : BANNER_PHONE_HEIGHT;
		}

		return height;
	}
}

/*
 * Stand-in for the Amazon Home SDK's HeroWidget: the base of every widget that an app publishes to
 * a device's home screen (the home screen itself is not rebuilt).
 */
package com.amazon.device.home;

public abstract class HeroWidget {
}

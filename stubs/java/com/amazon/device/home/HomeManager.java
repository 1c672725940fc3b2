/*
 * Stand-in for the Amazon Home SDK's HomeManager: the app's link to the device's home screen (not
 * rebuilt). One manager per application; updateWidget keeps the published widget in
 * publishedWidget, where a test can read it.
 */
package com.amazon.device.home;

import android.content.Context;

public class HomeManager {
    private static HomeManager instance;

    public final Context context;
    public HeroWidget publishedWidget;

    private HomeManager(Context context) {
        this.context = context;
    }

    public static synchronized HomeManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new HomeManager(appContext);
        }
        return instance;
    }

    public void updateWidget(HeroWidget widget) {
        if (widget == null) {
            throw new IllegalArgumentException("widget is null");
        }
        publishedWidget = widget;
    }
}

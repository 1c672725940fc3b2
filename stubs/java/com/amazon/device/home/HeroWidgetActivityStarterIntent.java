/*
 * Stand-in for the Amazon Home SDK's HeroWidgetActivityStarterIntent: what a widget entry starts
 * when tapped, an activity of the app given by class name, with a data string. toIntent builds the
 * launch the home screen would make: that activity, the data in the extra
 * "com.amazon.device.home.extra.HERO_WIDGET_DATA".
 */
package com.amazon.device.home;

import android.content.Context;
import android.content.Intent;

public class HeroWidgetActivityStarterIntent {
    private static final String EXTRA_HERO_WIDGET_DATA = "com.amazon.device.home.extra.HERO_WIDGET_DATA";

    public final String activityClassName;
    public final String data;

    public HeroWidgetActivityStarterIntent(String activityClassName, String data) {
        if (activityClassName == null || activityClassName.length() == 0) {
            throw new IllegalArgumentException("activityClassName is empty");
        }
        this.activityClassName = activityClassName;
        this.data = data;
    }

    public Intent toIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, activityClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_HERO_WIDGET_DATA, data);
        return intent;
    }
}

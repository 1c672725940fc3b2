/*
 * Stand-in for the Facebook SDK's FacebookSdk: it keeps the data processing options it is given
 * (FacebookWrapper calls it by reflection).
 */
package com.facebook;

public class FacebookSdk {
    /** The options last given; null before any call. */
    public static volatile String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}

/*
 * Sets Facebook's data processing options through reflection. If the Facebook SDK class can't be
 * found, nothing happens and no error is raised.
 */
package com.cydero.ads.networks.facebook;

import com.cydero.ads.utils.ReflectionUtils;

public class FacebookWrapper {

    private static final String FACEBOOK_SDK_CLASS = "com.facebook.FacebookSdk";

    public static void setCCPAConsent(boolean ccpaConsent) {
        Class<?> klass = ReflectionUtils.getClassForName(FACEBOOK_SDK_CLASS);
        if (klass == null) {
            return;
        }
        
        // When consent is given, an empty array is passed. When it is withheld, the single option
        // "LDU" is passed.
        String[] options = new String[0];
        if (!ccpaConsent) {
            options = new String[] { "LDU" };
        }
        
        ReflectionUtils.invokeStaticMethod(
            klass,
            "setDataProcessingOptions",
            new Class<?>[] { String[].class },
            new Object[] { options }
        );
    }

}

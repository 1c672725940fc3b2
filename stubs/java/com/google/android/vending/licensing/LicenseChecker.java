/*
 * Stand-in for the Licence Verification Library's LicenseChecker. There is no licence server here:
 * the stand-in server always refuses. checkAccess answers, 50 ms later on the main looper,
 * applicationError(ERROR_INVALID_PUBLIC_KEY) when the public key is empty or not a base64 X.509
 * RSA key, and dontAllow(Policy.NOT_LICENSED) otherwise. It never calls allow.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class LicenseChecker {
    private static final long LATENCY_MS = 50;

    public final Context context;
    public final Policy policy;
    public final String publicKey;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = encodedPublicKey;
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        final boolean validKey = isValidKey(publicKey);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!validKey) {
                    callback.applicationError(LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY);
                } else {
                    callback.dontAllow(Policy.NOT_LICENSED);
                }
            }
        }, LATENCY_MS);
    }

    private static boolean isValidKey(String key) {
        if (key == null || key.trim().length() == 0) {
            return false;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(key.trim());
            KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

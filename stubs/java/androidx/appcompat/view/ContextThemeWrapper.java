/*
 * Stand-in for androidx.appcompat's ContextThemeWrapper (not served here): the Android framework's
 * own android.view.ContextThemeWrapper does the work.
 */
package androidx.appcompat.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}

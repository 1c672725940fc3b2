/*
 * Stand-in for the Licence Verification Library's ServerManagedPolicy: it keeps the context and
 * obfuscator it is given (in public fields); the stand-in server's answer needs no policy state.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public final Context context;
    public final Obfuscator obfuscator;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}

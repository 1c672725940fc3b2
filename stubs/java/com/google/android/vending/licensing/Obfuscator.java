/*
 * Stand-in for the Licence Verification Library's Obfuscator: the type a policy takes to hide what
 * it stores. The stand-in policy stores nothing, so it declares no methods.
 */
package com.google.android.vending.licensing;

public interface Obfuscator {
}

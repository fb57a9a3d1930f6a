/*
 * Stand-in for the IAB Open Measurement SDK, written for this project (no package registry serves
 * it). It does sessions, events and script injection for real, in memory, and keeps what it was
 * given readable for tests. Only the members this project calls are here.
 */
package com.iab.omid.library.adjoeio;

import android.content.Context;

/** Library activation. Sessions can only be created once activate() has run. */
public final class Omid {
    private static volatile boolean active;

    private Omid() {}

    public static boolean activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
        return true;
    }

    public static boolean isActive() {
        return active;
    }
}

package io.privonor.wave.ad.banner;

import android.app.Activity;

public abstract class BannerContainer {
    public final Activity activity;
    public final boolean enabled;

    /**
     * Both fields are set once here and cannot change afterwards.
     */
    public BannerContainer(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    /**
     * Whether the placement is refreshing; Kotlin reads it as isEnabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
}

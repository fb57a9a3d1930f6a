package io.privonor.wave.ad.preloading;

import io.privonor.wave.ad.AdType;

public abstract class AdTypeMapping {

    // Maps AdType ordinals to the case indices used when switching over ad types.
    public static final int[] $SwitchMap$io$privonor$wave$ad$AdType;

    static {
        // Sized from values(), so every ordinal has a slot; unset slots stay 0.
        int[] mapping = new int[AdType.values().length];
        // NoSuchFieldError is swallowed so a constant absent at runtime leaves its slot at 0
        // instead of failing class setup.
        try {
            mapping[AdType.VIDEO_REWARDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[AdType.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$privonor$wave$ad$AdType = mapping;
    }
}

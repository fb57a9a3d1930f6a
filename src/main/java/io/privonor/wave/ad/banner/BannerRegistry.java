package io.privonor.wave.ad.banner;

import android.widget.FrameLayout;
import java.util.LinkedHashMap;

public final class BannerRegistry {
    /**
     * LinkedHashMap keeps insertion order on iteration; placement id to the layout that holds its
     * banner (a PrivonorBannerLayout or the frame BannerAttachAction adds).
     */
    public final LinkedHashMap<String, FrameLayout> entries = new LinkedHashMap<>();
}

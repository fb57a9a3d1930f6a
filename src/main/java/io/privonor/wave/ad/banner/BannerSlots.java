package io.privonor.wave.ad.banner;

import io.privonor.wave.threading.BoundedThreadPool;
import java.util.LinkedHashMap;

/**
 * LinkedHashMap keeps insertion order on iteration; placement id to the executor that holds its
 * queued refresh.
 */
public final class BannerSlots {
    public final LinkedHashMap<String, BoundedThreadPool> entries = new LinkedHashMap<>();
}

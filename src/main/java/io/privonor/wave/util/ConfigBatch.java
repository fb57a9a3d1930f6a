/*
 * Mutable holder pairing a Config, a loaded flag and an untyped entry list.
 */
package io.privonor.wave.util;

import io.privonor.wave.api.config.service.v1.Config;

import java.util.ArrayList;

public final class ConfigBatch {
    public Config config;
    public boolean configLoaded;
    public final ArrayList entries = new ArrayList();
}

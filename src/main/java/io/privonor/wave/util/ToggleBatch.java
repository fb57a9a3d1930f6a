package io.privonor.wave.util;

import java.util.ArrayList;

/**
 * Mutable holder. Entries starts empty and enabled starts false.
 */
public final class ToggleBatch {
    public final ArrayList entries = new ArrayList();
    public boolean enabled;
}

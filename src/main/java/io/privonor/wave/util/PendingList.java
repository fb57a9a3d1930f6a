/*
 * Mutable holder of an untyped item list and a last id, initially null.
 */
package io.privonor.wave.util;

import java.util.ArrayList;

public final class PendingList {
    public final ArrayList items = new ArrayList();
    public Long lastId;
}

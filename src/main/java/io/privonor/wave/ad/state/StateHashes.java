/*
 * Adds a list's hash code to another hash, then multiplies by factor; overflow wraps.
 */
package io.privonor.wave.ad.state;

import java.util.List;

public abstract class StateHashes {
    public static int combineHash(List<?> left, int rightHash, int factor) {
        return (left.hashCode() + rightHash) * factor;
    }
}

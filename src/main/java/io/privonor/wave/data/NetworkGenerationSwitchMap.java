/*
 * Builds the lookup table once, when the class is initialized, and switch statements over
 * NetworkGeneration read it by ordinal.
 */
package io.privonor.wave.data;

import io.privonor.wave.util.NetworkGeneration;

// Maps NetworkGeneration ordinals to switch case indices.
public abstract class NetworkGenerationSwitchMap {
    /**
     * The array is indexed by ordinal and holds case numbers 1 through 5, and a slot that holds 0
     * has no case assigned.
     */
    public static final int[] $SwitchMap$io$privonor$wave$util$NetworkGeneration;

    static {
        // The array is sized to the runtime enum, and it starts with every entry at 0.
        int[] mapping = new int[NetworkGeneration.values().length];
        try {
            // Each assignment has its own try block, so if one constant is missing at runtime only
            // that slot stays 0 and the other slots are still filled.
            mapping[NetworkGeneration.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkGeneration.TWO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkGeneration.THREE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkGeneration.FOUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NetworkGeneration.FIVE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // The field is published only after every slot has been written.
        $SwitchMap$io$privonor$wave$util$NetworkGeneration = mapping;
    }
}

/*
 * One process-wide, unsynchronised boolean flag, false until some code sets it.
 */
package io.privonor.wave.dsp.ads;

public abstract class AdsFlags {
    public static boolean initialized;
}

/*
 * Appends a string and then a char, and returns the whole builder's text.
 */
package io.privonor.wave.dsp.ads;

public abstract class StringAppender {
    public static String append(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }
}

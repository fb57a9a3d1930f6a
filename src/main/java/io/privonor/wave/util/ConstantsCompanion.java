/*
 * Empty final class; TcfConstant exposes one shared instance as Companion.
 */
package io.privonor.wave.util;

public final class ConstantsCompanion {
}

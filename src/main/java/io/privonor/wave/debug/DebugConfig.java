/*
 * An empty final class whose only trait is implementing Tagged.
 */
package io.privonor.wave.debug;

import io.privonor.wave.util.Tagged;

public final class DebugConfig implements Tagged {
}

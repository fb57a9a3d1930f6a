/*
 * Declares a final class with no fields or methods.
 */
package io.privonor.wave.api.config.service.v1;

public final class ConfigStatus {
}

/*
 * Empty abstract base type with no state or behaviour of its own.
 */
package io.privonor.wave.util;

public abstract class BaseModel {
}

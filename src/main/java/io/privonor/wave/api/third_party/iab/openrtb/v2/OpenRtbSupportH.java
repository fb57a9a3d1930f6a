/*
 * Declares an empty final class with no fields or methods here.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

public final class OpenRtbSupportH {

}

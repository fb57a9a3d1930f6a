/*
 * Declares an empty final class with no fields or methods here.
 */
package io.privonor.wave.api.user_statistics.service.v1;

public final class UserStatisticsSupportB {

}

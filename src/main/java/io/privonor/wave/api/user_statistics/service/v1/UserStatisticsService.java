/*
 * Declares a Wire Service interface that adds no methods of its own.
 */
package io.privonor.wave.api.user_statistics.service.v1;

import com.squareup.wire.Service;

public interface UserStatisticsService extends Service {
}

package io.privonor.wave.dsp.di

import io.privonor.wave.di.ServiceLocator
import io.privonor.wave.repo.EventTrackingRepository

/**
 * Hands out the SDK's one event-tracking repository from ServiceLocator; nothing is kept here.
 */
internal object EventTrackingRepositoryProvider : () -> EventTrackingRepository {
    override operator fun invoke(): EventTrackingRepository = ServiceLocator.eventTrackingRepository.value
}

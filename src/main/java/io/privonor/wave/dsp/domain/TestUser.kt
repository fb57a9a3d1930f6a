package io.privonor.wave.dsp.domain

/**
 * The test-user flags of the ad response, carried with the ad.
 */
class TestUser(
    val testUser: Boolean?,
    val isRealisticTesting: Boolean?,
)

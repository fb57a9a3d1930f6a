/*
 * Bundles the collaborators that ad request code needs (SSP client, metadata, wrapper, TCF,
 * mediation extras, privacy, device and header sources) so that classes such as AdRequestBuilder
 * and RequestAdInvoker can take them as one argument.
 */
package io.privonor.wave.repo

import io.privonor.wave.api.ssp.service.v1.SSPServiceClient
import io.privonor.wave.data.DeviceDataProvider
import io.privonor.wave.internal.PrivacyPreferenceStore
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.network.SdkHeaderProvider
import io.privonor.wave.tcf.TcfRepository

internal class AdRepositoryDependencies(
    val sspServiceClient: SSPServiceClient,
    val metadataRepository: MetadataRepository,
    val wrapperRepository: WrapperConfig,
    val tcfRepository: TcfRepository,
    val mediationRequestExtraProvider: MediationAdRequestExtraProvider,
    val privacyPreferenceProvider: PrivacyPreferenceStore,
    val deviceInfoProvider: DeviceDataProvider,
    val headers: SdkHeaderProvider
)

package io.privonor.wave.logger

import io.privonor.wave.api.shared.external_events.network_info.v1.AdNetwork
import io.privonor.wave.logger.impression.AdNetworkImpressionLogger
import io.privonor.wave.logger.impression.listeners.BroadcastImpressionListener
import io.privonor.wave.logger.impression.listeners.ImpressionProxyListener

/**
 * The other ad SDKs whose impressions the ad logger records: the logger that hooks into each, and
 * the network's code in the external event (NetworkInfo.ad_network_id).
 */
internal enum class ImpressionType(
    val impressionListener: AdNetworkImpressionLogger,
    val apiCode: AdNetwork
) {
    IRONSOURCE(ImpressionProxyListener(), AdNetwork.IRONSOURCE),
    MAX(BroadcastImpressionListener(), AdNetwork.APPLOVIN_MAX),
}

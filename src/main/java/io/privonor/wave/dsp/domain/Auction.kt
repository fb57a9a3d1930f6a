package io.privonor.wave.dsp.domain

/**
 * Auction identifiers of a won bid, as the SSP answered them (bid_response id, bid_id, imp_id and
 * the exchange's name).
 */
class Auction(
    val id: String,
    val id_bid: String,
    val id_imp: String,
    val exchange_name: String?,
)

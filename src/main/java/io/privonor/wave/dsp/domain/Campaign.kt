package io.privonor.wave.dsp.domain

/**
 * Campaign fields of the bid: campaign and creative ids, advertised bundle and creative language.
 */
class Campaign(
    val cid: String?,
    val crid: String?,
    val bundle: String?,
    val language: String?,
)

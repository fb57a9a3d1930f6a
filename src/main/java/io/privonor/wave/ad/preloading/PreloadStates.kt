package io.privonor.wave.ad.preloading

/** Nothing loaded or loading for the placement. */
object IdleState : PreloadBase() {
    override fun toString(): String = "Idle"
}

/** The ad request is out; further loadAd calls are ignored until it answers. */
object RequestingState : PreloadBase() {
    override fun toString(): String = "Requesting"
}

/** The adapter is loading the ad; further loadAd calls are ignored until it answers. */
object PreparingState : PreloadBase() {
    override fun toString(): String = "Preparing"
}

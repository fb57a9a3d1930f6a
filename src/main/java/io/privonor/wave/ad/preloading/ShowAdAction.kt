package io.privonor.wave.ad.preloading

/**
 * A show held back until the consent screen is done (tcf/ConsentCallbackListener runs it).
 */
class ShowAdAction(private val action: () -> Any?) : () -> Unit {
    override fun invoke() {
        action()
    }
}

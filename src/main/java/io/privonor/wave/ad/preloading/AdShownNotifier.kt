/*
 * Calls onShow on the owner's show listener when run, skipping a null listener.
 */
package io.privonor.wave.ad.preloading

class AdShownNotifier(private val owner: PreloadAdStateListener) : Function0<Unit> {
    override operator fun invoke() {
        owner.showListener?.onShow()
    }
}

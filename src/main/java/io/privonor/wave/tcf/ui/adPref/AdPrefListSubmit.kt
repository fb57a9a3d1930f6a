/*
 * Hands a built row list to the fragment's adapter. Every element must be a SequencedItem, or the
 * cast throws.
 */
package io.privonor.wave.tcf.ui.adPref

import io.privonor.wave.util.recycler.SequencedItem

class AdPrefListSubmit(private val owner: AdPrefFragment) : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {
        owner.adapter.submitList(items.map { it as SequencedItem })
    }
}

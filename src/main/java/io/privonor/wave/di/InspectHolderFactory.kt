/*
 * Returns a new InspectHolder on each call, built with no arguments.
 */
package io.privonor.wave.di

import io.privonor.wave.inspect.InspectHolder

internal object InspectHolderFactory : () -> InspectHolder {
    override fun invoke(): InspectHolder =
        InspectHolder()
}

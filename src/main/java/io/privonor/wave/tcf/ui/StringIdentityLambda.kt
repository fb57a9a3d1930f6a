/*
 * A singleton function that returns its string argument unchanged.
 */
package io.privonor.wave.tcf.ui

object StringIdentityLambda : (String) -> String {

    override fun invoke(str: String): String {
        return str
    }
}

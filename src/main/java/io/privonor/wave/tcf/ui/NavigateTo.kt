/*
 * A UI action that wraps one ConsentUiEvent with value equality: two NavigateTo instances are
 * equal exactly when their nav values are equal, and hashCode and toString depend on nav alone.
 */
package io.privonor.wave.tcf.ui

class NavigateTo(val nav: ConsentUiEvent) : ConsentUiAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is NavigateTo) {
            return false
        }

        if (nav != other.nav) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return nav.hashCode()
    }

    override fun toString(): String {
        return "NavigateTo(nav=$nav)"
    }
}

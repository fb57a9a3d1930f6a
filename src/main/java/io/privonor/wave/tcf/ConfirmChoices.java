/*
 * Consent action with no fields. Any two instances are equal, so hashCode returns the constant 2
 * for all of them.
 */
package io.privonor.wave.tcf;

public final class ConfirmChoices extends ConsentAction {

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ConfirmChoices)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 2;
    }

    @Override
    public final String toString() {
        return "ConfirmChoices(layer=2)";
    }
}

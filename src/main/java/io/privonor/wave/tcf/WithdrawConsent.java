/*
 * Stateless consent action, offered as the shared INSTANCE. equals accepts any WithdrawConsent, so
 * separately created instances still compare equal, and hashCode returns a fixed constant.
 */
package io.privonor.wave.tcf;

public final class WithdrawConsent extends ConsentAction {
    public static final WithdrawConsent INSTANCE = new WithdrawConsent();

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof WithdrawConsent)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -716371441;
    }

    @Override
    public final String toString() {
        return "WithdrawConsent";
    }
}

/*
 * UI action carrying one checked flag. Two instances are equal exactly when their flags match, and
 * the hash comes from Boolean.hashCode of that flag.
 */
package io.privonor.wave.tcf.ui;

public final class EnableAll extends ConsentUiAction {
    public final boolean checked;

    public EnableAll(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnableAll)) {
            return false;
        }
        EnableAll other = (EnableAll) obj;
        return this.checked == other.checked;
    }

    @Override
    public final int hashCode() {
        // Equal flags yield equal hashes, keeping this consistent with equals.
        return Boolean.hashCode(this.checked);
    }

    @Override
    public final String toString() {
        return "EnableAll(checked=" + this.checked + ")";
    }
}

/*
 * Enumerates storage keys of the IAB Transparency and Consent Framework, each constant carrying
 * its IABTCF_ key string, and also defines io.privonor_ key names, brace-delimited text
 * placeholders and two integer constants. getKey returns a constant's key string. getEntries
 * exposes the constants as an EnumEntries list, and getTcfConstantsList returns a Lazy holding an
 * array that is built on first access.
 */
package io.privonor.wave.util;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TcfConstant {
    /**
     * Each key is IABTCF_ plus a name that usually matches the constant, except GdprApplies (key
     * IABTCF_gdprApplies) and GoogleAdditionalConsent (key IABTCF_AddtlConsent).
     */
    CmpSdkID("IABTCF_CmpSdkID"),
    CmpSdkVersion("IABTCF_CmpSdkVersion"),
    PolicyVersion("IABTCF_PolicyVersion"),
    GdprApplies("IABTCF_gdprApplies"),
    PublisherCC("IABTCF_PublisherCC"),
    PurposeOneTreatment("IABTCF_PurposeOneTreatment"),
    UseNonStandardTexts("IABTCF_UseNonStandardTexts"),
    TCString("IABTCF_TCString"),
    VendorConsents("IABTCF_VendorConsents"),
    VendorLegitimateInterests("IABTCF_VendorLegitimateInterests"),
    PurposeConsents("IABTCF_PurposeConsents"),
    PurposeLegitimateInterests("IABTCF_PurposeLegitimateInterests"),
    SpecialFeaturesOptIns("IABTCF_SpecialFeaturesOptIns"),
    GoogleAdditionalConsent("IABTCF_AddtlConsent");

    public static final String ADDITIONAL_VENDORS_CONSENTS = "io.privonor_ADDITIONAL_VENDORS_CONSENTS";
    public static final String AD_PREFS_BUTTON_VISIBLE = "io.privonor_AD_PREFS_BUTTON_VISIBLE";
    public static final int CMP_PRIVONOR_ID = 409;
    public static final String CMP_AVAILABLE = "io.privonor_CMP_AVAILABLE";
    public static final String CURRENT_CONFIG_VERSION = "io.privonor_CURRENT_CONFIG_VERSION";
    /**
     * These brace-delimited tokens follow neither the IABTCF_ nor the io.privonor_ key pattern.
     */
    public static final String LIST_OF_PURPOSES_AND_SPECIAL_FEATURES = "{list-of-purposes-and-special-features}";
    public static final String NEED_TO_SHOW_UPDATED_CONSENT_SCREEN = "io.privonor_NEED_TO_SHOW_UPDATED_CONSENT_SCREEN";
    public static final String PARTNER_NUMBER = "{partners-number}";
    public static final String PUBLISHER_PP_URL = "{publisher-pp-url}";
    public static final String TCF_MODEL = "io.privonor_TCF_MODEL";
    public static final String TCF_MODIFICATION = "io.privonor_TCF_MODIFICATION";
    public static final int TC_STRING_VERSION = 2;
    /**
     * Wraps values() once during class initialisation, so getEntries returns the same list, in
     * declaration order, on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ConstantsCompanion Companion = new ConstantsCompanion();
    /**
     * TcfConstantsListFactory runs only on the first read of this Lazy's value, not when the class
     * loads.
     */
    private static final Lazy<TcfConstant[]> tcfConstantsList = LazyKt.lazy(TcfConstantsListFactory.INSTANCE);

    private final String key;

    TcfConstant(String key) {
        this.key = key;
    }

    /**
     * Returns the Lazy wrapper itself; callers read its value to get the array and trigger the
     * first build.
     */
    public static final Lazy getTcfConstantsList() {
        return tcfConstantsList;
    }

    public final String getKey() {
        return this.key;
    }

    public static EnumEntries<TcfConstant> getEntries() {
        return $ENTRIES;
    }
}

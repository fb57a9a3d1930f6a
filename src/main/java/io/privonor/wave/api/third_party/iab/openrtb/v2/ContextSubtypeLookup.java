/*
 * Holds the integer-to-ContextSubtype table that ContextSubtypeAdapter.fromValue uses. It covers
 * 10 to 15, 20 to 22 and 30 to 32, and returns null for any other number.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

public final class ContextSubtypeLookup {
    public static ContextSubtype subtypeForValue(int value) {
        // The group bases 20 and 30 are tested first, but their results sit at the bottom of the
        // nesting, so 20 reaches SOCIAL_GENERAL and 30 reaches PRODUCT_SELLING.
        if (value != 20) {
            if (value != 30) {
                switch (value) {
                    case 10:
                        return ContextSubtype.CONTENT_GENERAL_OR_MIXED;
                    case 11:
                        return ContextSubtype.CONTENT_ARTICLE;
                    case 12:
                        return ContextSubtype.CONTENT_VIDEO;
                    case 13:
                        return ContextSubtype.CONTENT_AUDIO;
                    case 14:
                        return ContextSubtype.CONTENT_IMAGE;
                    case 15:
                        return ContextSubtype.CONTENT_USER_GENERATED;
                    default:
                        // Numbers outside 10 to 15 land here; for example 22 gives SOCIAL_CHAT_IM,
                        // while 16, 23 or 33 give null.
                        switch (value) {
                            case 21:
                                return ContextSubtype.SOCIAL_EMAIL;
                            case 22:
                                return ContextSubtype.SOCIAL_CHAT_IM;
                            case 31:
                                return ContextSubtype.PRODUCT_MARKETPLACE;
                            case 32:
                                return ContextSubtype.PRODUCT_REVIEW;
                            default:
                                return null;
                        }
                }
            }
            return ContextSubtype.PRODUCT_SELLING;
        }
        return ContextSubtype.SOCIAL_GENERAL;
    }
}

/*
 * Translates the integer codes 1 through 12 into DataAssetType constants with a plain switch, and
 * DataAssetTypeAdapter uses it when decoding.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

public final class DataAssetTypeMapper {
    /**
     * Looks the code up directly; for example, forId(3) returns RATING and forId(12) returns
     * CTATEXT.
     */
    public static DataAssetType forId(int id) {
        switch (id) {
            case 1: return DataAssetType.SPONSORED;
            case 2: return DataAssetType.DESC;
            case 3: return DataAssetType.RATING;
            case 4: return DataAssetType.LIKES;
            case 5: return DataAssetType.DOWNLOADS;
            case 6: return DataAssetType.PRICE;
            case 7: return DataAssetType.SALEPRICE;
            case 8: return DataAssetType.PHONE;
            case 9: return DataAssetType.ADDRESS;
            case 10: return DataAssetType.DESC2;
            case 11: return DataAssetType.DISPLAYURL;
            case 12: return DataAssetType.CTATEXT;
            // Codes outside 1..12, including 0, return null.
            default: return null;
        }
    }
}

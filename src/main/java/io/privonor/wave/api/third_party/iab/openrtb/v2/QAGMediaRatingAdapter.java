/*
 * Decodes wire integers 1 to 3 into QAGMediaRating constants for Wire's EnumAdapter, and returns
 * null for any other number, such as 0.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.Syntax;

import kotlin.reflect.KClass;

public final class QAGMediaRatingAdapter extends EnumAdapter<QAGMediaRating> {
    public QAGMediaRatingAdapter(KClass<QAGMediaRating> kClass, Syntax syntax) {
        // No identity constant is passed, so none counts as the default.
        super(kClass, syntax, null);
    }

    @Override
    public QAGMediaRating fromValue(int value) {
        switch (value) {
            case 1:
                return QAGMediaRating.ALL_AUDIENCES;
            case 2:
                return QAGMediaRating.EVERYONE_OVER_12;
            case 3:
                return QAGMediaRating.MATURE;
            default:
                return null;
        }
    }
}

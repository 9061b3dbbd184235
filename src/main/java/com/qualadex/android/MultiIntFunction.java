package com.qualadex.android;

import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.viewmodel.CatalogPageSocialProofViewModel;

import java.util.function.ToIntFunction;

/**
 * Picks one int key extractor by kind; each kind assumes its own value type and throws
 * ClassCastException for any other.
 */
public final class MultiIntFunction implements ToIntFunction {

    public MultiIntFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object value) {
        switch(this.kind) {
            // Kinds 0 and 4 unbox an Integer through helpers; kinds 1 and 3 read different
            // AnswerAsset orders.
            case 0:
                return AssetHelper.unboxInteger((Integer) value);
            case 1:
                return ((AnswerAsset) value).getSortOrder();
            case 2:
                return ((AssetAssociable) value).getAssetAssociationOrder();
            case 3:
                return ((AnswerAsset) value).getCorrectOrder();
            case 4:
                return AssetHelper.unboxInteger((Integer) value);
            case 5:
                return CatalogPageSocialProofViewModel.getOrder((CatalogPageSocialProofViewModel.SocialProofItem) value);
            // The shrinker merged a library's task count in here too; that method is protected in
            // the served commons-lang3 and no owner uses a kind above 5.
            default:
                throw new IllegalArgumentException("Unknown kind: " + this.kind);
        }
    }

    public final int kind;
}

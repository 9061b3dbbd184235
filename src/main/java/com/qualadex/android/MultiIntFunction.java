package com.qualadex.android;

import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.provider.DatabaseHelper;
import com.qualadex.android.viewmodel.CatalogPageSocialProofViewModel;

import java.util.function.ToIntFunction;

import org.apache.commons.lang3.concurrent.BackgroundInitializer;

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
                return DatabaseHelper.unboxValue((Integer) value);
            case 5:
                return CatalogPageSocialProofViewModel.getOrder((CatalogPageSocialProofViewModel.SocialProofItem) value);
            // Any kind above 5 falls through to the BackgroundInitializer task count.
            default:
                return ((BackgroundInitializer) value).getTaskCount();
        }
    }

    public final int kind;
}

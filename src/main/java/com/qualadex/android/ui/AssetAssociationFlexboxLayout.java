/*
 * Builds a row of buttons, one for each asset association that belongs to the given asset context.
 * setAssociations clears the old buttons, keeps matching items whose display type is null or
 * "button_after", sorts them by their order value and inflates one button for each. Audio and
 * video attachments are tagged with the source asset id before their button is made. Every click
 * goes through the static onAssetAssociableClick, which opens the association and then tells the
 * optional listener.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AttachmentAsset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class AssetAssociationFlexboxLayout extends FlexboxLayout {

    public AssetAssociationFlexboxLayout(Context context) {
        super(context);
        Debug.v();
    }

    public AssetAssociationFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debug.v();
    }

    public AssetAssociationFlexboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Debug.v();
    }

    /**
     * Each call rebuilds the row from scratch, so calling it twice does not duplicate buttons. The
     * list is only read, but AttachmentAsset source-property maps are changed in place.
     */
    public void setAssociations(@NonNull ArrayList<AssetAssociable> assetAssociables,
                                @NonNull String aAssetContext, int aAssetId,
                                @Nullable final AssetAssociableClickedListener listener) {
        Debug.v();

        removeAllViews();

        ArrayList<AssetAssociable> assetAssociablesFiltered = new ArrayList<>();
        for (final AssetAssociable assetAssociable : assetAssociables) {
            // The null in the search set means an item with no display type also counts as a
            // button. An item whose A-context is null fails equalsIgnoreCase and is left out.
            if (aAssetContext.equalsIgnoreCase(assetAssociable.getAssetAssociationAssetAContext())
                    && StringUtils.equalsAnyIgnoreCase(assetAssociable.getAssetAssociationDisplayType(), null, "button_after")) {
                assetAssociablesFiltered.add(assetAssociable);
            }
        }

        // Sorts ascending and stably: orders 3, 1, 2 give buttons in order 1, 2, 3, and items with
        // equal order keep their input order.
        assetAssociablesFiltered.sort(Comparator.comparingInt(AssetAssociable::getAssetAssociationOrder));

        for (final AssetAssociable assetAssociable : assetAssociablesFiltered) {
            Debug.v("assetAssociable: %s", assetAssociable);

            // Tag audio/video attachments with the source asset before the view is added.
            if (assetAssociable instanceof AttachmentAsset) {
                AttachmentAsset attachmentAsset = (AttachmentAsset) assetAssociable;

                if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)) {
                    HashMap<String, String> sourceProperties = attachmentAsset.getSourceProperties();
                    // put overwrites earlier values, so a later call with another aAssetId retags
                    // the same attachment.
                    sourceProperties.put(getContext().getString(R.string.property_av_resource_id), String.valueOf(aAssetId));
                    sourceProperties.put(getContext().getString(R.string.property_av_resource_type), getContext().getString(R.string.value_asset_association));
                }
            }

            // attachToRoot is false so the inflated view gets layout params from this parent but
            // can be set up before addView attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.asset_association_button, this, false);
            Button button = view.findViewById(R.id.button);
            button.setText(assetAssociable.getAssetAssociationButtonText());
            // The lambda captures this layout and the listener, so each button reports its own
            // item.
            button.setOnClickListener(view1 -> onAssetAssociableClick(this, assetAssociable, listener, view1));

            addView(view);
        }

        // Collapses the row entirely when filtering left no buttons, so it takes no space.
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }

    public interface AssetAssociableClickedListener {

        void onAssetAssociableClicked(AssetAssociable assetAssociable);
    }

    public static void onAssetAssociableClick(AssetAssociationFlexboxLayout layout, AssetAssociable assetAssociable, AssetAssociableClickedListener listener, View view) {
        Utils.openAssetAssociation(layout.getContext(), assetAssociable);
        
        // Notify the listener if provided.
        if (listener != null) {
            listener.onAssetAssociableClicked(assetAssociable);
        }
    }
}

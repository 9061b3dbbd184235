/*
 * Loads the social proof entries for a catalog page from the remote API and returns them sorted by
 * their order field. doWork loads the active user, issues a synchronous authenticated GET built
 * from the navigation item's resource id, parses the body into SocialProofItem objects with
 * AssetFactory, then sorts them. SocialProofItem round-trips its three exposed fields through a
 * Parcel.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CatalogPageSocialProofViewModel extends BaseViewModel<List<CatalogPageSocialProofViewModel.SocialProofItem>> {

    /**
     * The first format argument is the resource id, so id 42 gives /catalog_page_social_proofs/42,
     * which is appended directly to the API base URL.
     */
    private static final String SOCIAL_PROOF_ENDPOINT = "/catalog_page_social_proofs/%1$d";

    private NavigationItemAsset mNavigationItemAsset;

    /**
     * Sets the arguments for loading social proof items.
     *
     * @param navigationItemAsset The navigation item whose resource id is used to load social proof items.
     */
    public void setNavigationItemAsset(final NavigationItemAsset navigationItemAsset) {
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    public List<SocialProofItem> doWork(@NonNull Context context) {
        List<SocialProofItem> socialProofItems = new ArrayList<>();

        // Fetch social proof data for item.
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        // setNavigationItemAsset must have been called first, since the URL is built from the
        // stored item without a null check. Locale.US keeps the id in ASCII digits whatever the
        // device locale.
        final Response socialProofResponse = new NetworkClient.Builder(context)
                .method(NetworkClient.Method.GET)
                .userAsset(userAsset)
                .url("https://api.example/api/v3".concat(String.format(Locale.US, SOCIAL_PROOF_ENDPOINT, mNavigationItemAsset.getResourceId())))
                .buildAndRunSynchronously();
        Debug.v("response: %s", socialProofResponse);
        if (socialProofResponse.getSuccessful()) {
            // Failures are only logged. socialProofItems is reassigned before sorting, so an
            // exception during the sort returns the parsed but unsorted list, while a parse
            // failure keeps the empty list.
            try {
                socialProofItems = AssetFactory.createAssetsFromResponse(SocialProofItem.class, socialProofResponse.getContent()).assets;
                socialProofItems.sort(Comparator.comparingInt(CatalogPageSocialProofViewModel::getOrder));
            } catch (Exception e) {
                Debug.v(e);
            }
        }
        Debug.v("socialProofItems: %s", socialProofItems);
        return socialProofItems;
    }

    /**
     * Key extractor for an ascending sort, so orders 3, 1, 2 come back as 1, 2, 3.
     */
    public static int getOrder(SocialProofItem socialProofItem) {
        return socialProofItem.order;
    }

    public static class SocialProofItem extends Asset {
        @Expose
        public String display_name;
        @Expose
        public String value;
        @Expose
        public int order;

        public SocialProofItem(final Parcel in) {
            display_name = in.readString();
            value = in.readString();
            order = in.readInt();
        }

        public static final Creator<SocialProofItem> CREATOR = new Creator<SocialProofItem>() {
            @Override
            public SocialProofItem createFromParcel(Parcel in) {
                return new SocialProofItem(in);
            }

            @Override
            public SocialProofItem[] newArray(final int size) {
                return new SocialProofItem[size];
            }
        };

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The write order (name, value, order) must match the read order in the Parcel
            // constructor, or fields are read into the wrong slots.
            dest.writeString(display_name);
            dest.writeString(value);
            dest.writeInt(order);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}

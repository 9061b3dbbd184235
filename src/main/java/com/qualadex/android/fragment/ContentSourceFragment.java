/*
 * Shows one content source's featured image, preview image, name and HTML description. newInstance
 * stores the navigation item in the arguments. onCreate then sets the toolbar title and starts a
 * load by the item's resource id. Results arrive through an observer that calls the static
 * onContentSourceChanged, which passes them to onUpdateData. The last asset received is kept in
 * mContentSourceAsset so that onCreateView can draw it again onto newly inflated views.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentWebView;
import com.qualadex.android.viewmodel.ContentSourceViewModel;

public class ContentSourceFragment extends BaseFragment {

    private ContentSourceViewModel mContentSourceViewModel;
    /**
     * Last asset delivered by the view model, or null until one arrives; it is kept so a rebuilt
     * view can be filled again without another load.
     */
    private ContentSourceAsset mContentSourceAsset;

    // Views
    private ImageView mFeaturedAttachmentView;
    private ImageView mPreviewAttachmentView;
    private View mPreviewAttachmentHolderView;
    private TextView mNameView;
    private ContentWebView mDescriptionHtmlView;

    /**
     * Use this factory instead of the constructor: the asset goes into the arguments Bundle under
     * the same key that DiscussionsListFragment uses, so it is kept when the system recreates the
     * fragment.
     */
    public static ContentSourceFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        // Setup arguments
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);

        // Instantiate fragment using arguments
        ContentSourceFragment fragment = new ContentSourceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Set title
        setToolbarTitle(navigationItemAsset.getName());

        // Setup view model
        mContentSourceViewModel = ContentSourceViewModel.getFactory().create(ContentSourceViewModel.class, ContentSourceViewModel.creationExtras(new ContentSourceViewModel.RepositoryImpl()));
        mContentSourceViewModel.getData().observe(this, new FragmentObserver(this, 4));
        // The load starts here, before any view exists, so the result may arrive before or after
        // onCreateView; that is why it is stored and applied again there.
        mContentSourceViewModel.loadData(activityContext, navigationItemAsset.getResourceId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // Create the main fragment layout
        mainView = inflater.inflate(R.layout.fragment_content_source, container, false);

        // Set up the views
        mFeaturedAttachmentView = mainView.findViewById(R.id.featured_attachment);
        mPreviewAttachmentView = mainView.findViewById(R.id.preview_attachment);
        mPreviewAttachmentHolderView = mainView.findViewById(R.id.preview_attachment_holder);
        mNameView = mainView.findViewById(R.id.name);
        mDescriptionHtmlView = mainView.findViewById(R.id.description_html);

        // Reapply data already received, since the observer does not redeliver it to new views
        onUpdateData(mContentSourceAsset);

        // Return the main view
        return mainView;
    }

    /**
     * Static entry point for the observer, which holds the fragment and forwards each new value
     * here.
     */
    public static void onContentSourceChanged(ContentSourceFragment fragment, ContentSourceAsset data) {
        fragment.onUpdateData(data);
    }

    /**
     * Stores the asset first and then fills the views; a null asset leaves the views untouched.
     * When the asset is non-null, onCreateView must already have bound the view fields.
     */
    private void onUpdateData(ContentSourceAsset data) {
        mContentSourceAsset = data;
        Debug.v("contentSource: %s", data);

        if (mContentSourceAsset != null) {

            // Featured attachment
            if (!TextUtils.isEmpty(mContentSourceAsset.getFeaturedAttachmentUrl())) {
                mFeaturedAttachmentView.setVisibility(View.VISIBLE);
                // Clears the previous image so a stale picture is not shown while Glide fetches
                // the new URL.
                mFeaturedAttachmentView.setImageResource(0);
                Glide.with(activityContext).load(mContentSourceAsset.getFeaturedAttachmentUrl()).into(mFeaturedAttachmentView);
            } else {
                // TextUtils.isEmpty treats a null URL and an empty one both as missing, so the
                // image is removed from the layout rather than left blank.
                mFeaturedAttachmentView.setVisibility(View.GONE);
            }

            // Preview attachment
            if (!TextUtils.isEmpty(mContentSourceAsset.getPreviewAttachmentUrl())) {
                mPreviewAttachmentHolderView.setVisibility(View.VISIBLE);
                mPreviewAttachmentView.setImageResource(0);
                Glide.with(activityContext).load(mContentSourceAsset.getPreviewAttachmentUrl()).into(mPreviewAttachmentView);
            } else {
                // Hides the holder rather than the image view, matching the branch above that
                // shows the holder.
                mPreviewAttachmentHolderView.setVisibility(View.GONE);
            }

            // Name
            mNameView.setText(mContentSourceAsset.getName());

            // Description (html)
            mDescriptionHtmlView.setContent(null, mContentSourceAsset.getDescriptionHtml());
        }
    }
}

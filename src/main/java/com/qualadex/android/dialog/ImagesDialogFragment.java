/*
 * Shows one attachment image, zoomable, inside a flingable dialog. newInstance puts the asset into
 * the fragment arguments, and onCreate reads it back. onViewCreated builds a PhotoView inside the
 * inherited fling container and then calls loadImage. loadImage gets a preview URL and hands it to
 * Glide. A missing asset, an empty URL or a failed load each reveal the missing_image view
 * instead.
 */
package com.qualadex.android.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AttachmentAsset;

/**
 * Depends on the base class to supply mContext, mDialogLayout and mFlingContainer before
 * onViewCreated runs.
 */
public class ImagesDialogFragment extends BaseFlingableDialogFragment {

    private static final String KEY_ASSET = "key_asset";

    private AttachmentAsset mAttachment;
    private PhotoView mPhotoView;

    /**
     * Only reveals the placeholder view, and nothing here hides it again. It can run on the main
     * thread either directly from loadImage or from Glide's failure callback.
     */
    private void displayImageDownloadError() {
        Debug.v("Displaying download error");

        final View missingImageView = mDialogLayout.findViewById(R.id.missing_image);
        missingImageView.setVisibility(View.VISIBLE);
    }

    private void loadImage() {
        Debug.v("attachmentAsset: %s", mAttachment);
        if (null == mAttachment) {
            displayImageDownloadError();
            return;
        }
        // A null or empty result stops here, so Glide never sees a blank model.
        final String url = Utils.getImagePreviewUrl(mContext, mAttachment, 1);
        if (TextUtils.isEmpty(url)) {
            displayImageDownloadError();
            return;
        }
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        Debug.v();
                        displayImageDownloadError();

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        Debug.v("Image loaded: %s", url);
                        // The URL becomes the accessibility description only once the image has
                        // arrived.
                        mPhotoView.setContentDescription(url);
                        return false;
                    }
                })
                .into(mPhotoView);
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why data travels in the arguments.
     */
    public ImagesDialogFragment() {
    }

    public static ImagesDialogFragment newInstance(AttachmentAsset attachmentAsset) {
        Debug.v("attachmentAssets: %s", attachmentAsset);

        final ImagesDialogFragment dialogFragment = new ImagesDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_ASSET, attachmentAsset);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (null != args) {
            // A missing key leaves mAttachment null, and loadImage then shows the error view.
            mAttachment = args.getParcelable(KEY_ASSET);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewStub instructionsViewStub = view.findViewById(R.id.image_instructions);
        instructionsViewStub.inflate();

        // The PhotoView must exist before loadImage, since Glide loads into it and onResourceReady
        // writes to it.
        mPhotoView = new PhotoView(mContext);
        mPhotoView.setId(R.id.image);
        mPhotoView.setForceDarkAllowed(false);
        mPhotoView.setBackgroundColor(mContext.getColor(R.color.white));
        mFlingContainer.addView(mPhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadImage();
    }
}

package com.qualadex.android.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.fragment.PlayerFragment;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Plays a single audio or video attachment inside the flingable dialog container, using the player
 * screen for that one isolated attachment. An attachment that cannot be loaded closes the dialog.
 */
public class AVDialogFragment extends BaseFlingableDialogFragment {

    private static final String KEY_ATTACHMENT_ID = "key_attachment_id";

    private int mAttachmentId;

    public AVDialogFragment() {
    }

    /**
     * Only the id goes into the arguments; the attachment is read from the database when the view
     * is created.
     */
    public static AVDialogFragment newInstance(int attachmentId) {
        Debug.v("attachmentId: %d", attachmentId);

        final AVDialogFragment dialogFragment = new AVDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_ATTACHMENT_ID, attachmentId);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (null != args) {
            mAttachmentId = args.getInt(KEY_ATTACHMENT_ID);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(mContext, mAttachmentId);
        Debug.v("attachmentAsset: %s", attachmentAsset);
        if (null == attachmentAsset) {
            dismissAllowingStateLoss();
            return;
        }

        // The player is hosted in a container built in code and added to the fling container.
        final FrameLayout playerContainer = new FrameLayout(mContext);
        playerContainer.setId(R.id.container);
        mFlingContainer.addView(playerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A restored dialog already has its player fragment.
        if (null == savedInstanceState) {
            final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("internal_player");
            navigationItemAsset.setName(attachmentAsset.getDisplayTitle());
            navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", attachmentAsset);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, PlayerFragment.newInstance(navigationItemAsset))
                    .commit();
        }
    }
}

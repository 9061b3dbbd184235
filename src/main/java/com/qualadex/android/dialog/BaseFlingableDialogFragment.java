/*
 * Shows a full-screen transparent dialog whose content sits in a FlingableContainer. The user can
 * dismiss it with the close button or by dragging the content away. onCreateView inflates the
 * layout into mDialogLayout. onViewCreated then wires both paths to dismissAllowingStateLoss and
 * fades that layout as the drag proceeds.
 */
package com.qualadex.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.R;
import com.qualadex.android.ui.FlingableContainer;

/**
 * Base dialog fragment that can be flung away to dismiss it.
 */
public class BaseFlingableDialogFragment extends BaseDialogFragment {

    FlingableContainer mFlingContainer;
    View mCloseButton;

    @Override
    public int getStyle() {
        return R.style.HLT_Fullscreen_Transparent;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mDialogLayout is inherited, and the fade listener below reads it, so it must be set
        // here, before onViewCreated runs.
        mDialogLayout = inflater.inflate(R.layout.fragment_flingable_dialog, container, false);

        return mDialogLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        mCloseButton = view.findViewById(R.id.btn_close);
        // dismissAllowingStateLoss lets the dismissal go ahead even after the host has saved its
        // state.
        mCloseButton.setOnClickListener((clickedView) -> {
            dismissAllowingStateLoss();
        });

        mFlingContainer = view.findViewById(R.id.flingable_container);

        mFlingContainer.setFlingDragListener(new FlingableContainer.FlingDragListener() {

            @Override
            public void onFlingDragUpdate(float scrollProgressPercent) {
                // Fade the dialog out as the fling progresses.
                mDialogLayout.setAlpha(1 - (float)Math.pow(scrollProgressPercent, 1.5));
            }

            @Override
            public void onFlingEnd() {
                dismissAllowingStateLoss();
            }
        });
    }
}

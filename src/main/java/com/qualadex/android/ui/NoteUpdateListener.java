/*
 * Adapts one view group to two listener interfaces. A content height change is applied to the
 * group as a ScenarioBoxView, and a note dialog update is passed to it as a
 * CustomCoordinatorLayout.
 */
package com.qualadex.android.ui;

import android.view.ViewGroup;

import com.qualadex.android.dialog.NoteDialogFragment;
import com.qualadex.android.model.NoteState;

public final class NoteUpdateListener implements NoteDialogFragment.OnUpdateListener, ContentWebView.OnContentHeightChangedListener {

    public final ViewGroup group;

    public NoteUpdateListener(ViewGroup group) {
        this.group = group;
    }

    /**
     * The cast only succeeds if the group is a ScenarioBoxView, so an instance built around a
     * coordinator layout must not be registered for height callbacks.
     */
    @Override public void onHeightChanged(int height) {
      ScenarioBoxView.applyScenarioBoxHeight((ScenarioBoxView) group, height);
    }
    @Override public void onUpdate(NoteState noteState) {
      CustomCoordinatorLayout.updateNoteStateFromDialog((CustomCoordinatorLayout) group, noteState);
    }}

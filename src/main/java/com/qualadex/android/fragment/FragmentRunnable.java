/*
 * Defers a call that needs two captured objects until run, choosing by kind among four static
 * fragment helpers. The order of first and second differs between kinds. Kind 2 puts the
 * RecyclerView first and the lessons fragment second, while the others put the fragment first.
 */
package com.qualadex.android.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.ui.AssetTrayResizableHolderLayout;

public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public FragmentRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseFlashcardFragment.postPopOpenAssetTray((BaseFlashcardFragment) this.first, (AssetTrayResizableHolderLayout) this.second);
                return;
            case 1:
                BaseUserAccountFragment.setEmailText((BaseUserAccountFragment) this.first, (String) this.second);
                return;
            case 2:
                WidgetLessonsFragment.scrollToCurrentLesson((RecyclerView) this.first, (WidgetLessonsFragment) this.second);
                return;
            // Kinds outside 0 to 2 expect a WidgetStartFragment first and a String second.
            default:
                WidgetStartFragment.showExpandedWidget((WidgetStartFragment) this.first, (String) this.second);
                return;
        }
    }
}

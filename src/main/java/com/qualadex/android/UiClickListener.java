/*
 * View click listener that dispatches a click by mode to one of seven handlers, passing the three
 * stored objects, cast as that handler expects, plus the clicked view. The general constructor
 * accepts any mode with untyped arguments. The two typed constructors fix modes 3 and 5 and put
 * each argument in the slot its case reads.
 */
package com.qualadex.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.CustomBaseLayout;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;

import kotlin.jvm.functions.Function0;

public final class UiClickListener implements View.OnClickListener {
    // Selects which handler the three arguments are passed to.
    public final int mode;

    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * mode is the second parameter; the other three fill arg1, arg2 and arg3 in order, and mode is
     * not range-checked.
     */
    public UiClickListener(Object obj, int n, Object object, Object object2) {
        this.arg1 = obj;
        this.mode = n;
        this.arg2 = object;
        this.arg3 = object2;
    }

    /**
     * Fixes mode 3, putting the context in arg1, the answer in arg2 and the holder in arg3,
     * matching the casts in case 3.
     */
    public UiClickListener(Context context, MultipleChoiceAnswerHolder answerHolder, AnswerAsset answerAsset) {
        this.mode = 3;
        this.arg2 = answerAsset;
        this.arg1 = context;
        this.arg3 = answerHolder;
    }

    /**
     * Fixes mode 5, putting the layout in arg3, the context in arg1 and the item in arg2, the
     * slots case 5 reads.
     */
    public UiClickListener(CustomBaseLayout customBaseLayout, Context context, NavigationItemAsset navigationItemAsset) {
        this.mode = 5;
        this.arg3 = customBaseLayout;
        this.arg1 = context;
        this.arg2 = navigationItemAsset;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (this.mode) {
            case 0:
                QuizUtils.onQuizItemClick((Context) this.arg1, (NavigationItemAsset) this.arg2, (Function0) this.arg3, clickedView);
                return;
            case 1:
                UiHelper.onTopicClick((Context) this.arg1, (TopicAsset) this.arg2, (BaseAsset) this.arg3, clickedView);
                return;
            case 2:
                UiHelper.onAttachmentClick((Context) this.arg1, (AttachmentAsset) this.arg2, (BaseAsset) this.arg3, clickedView);
                return;
            case 3:
                // The answer handler takes the answer before the context, so the arguments are
                // passed in a different order from their slots.
                UiHelper.onAnswerClick((AnswerAsset) this.arg2, (Context) this.arg1, (MultipleChoiceAnswerHolder) this.arg3, clickedView);
                return;
            case 4:
                // Here arg1 is the flexbox layout itself, passed as the handler's first argument.
                AssetAssociationFlexboxLayout.onAssetAssociableClick((AssetAssociationFlexboxLayout) this.arg1, (AssetAssociable) this.arg2, (AssetAssociationFlexboxLayout.AssetAssociableClickedListener) this.arg3, clickedView);
                return;
            case 5:
                CustomBaseLayout.onNavigationItemClick((CustomBaseLayout) this.arg3, (Context) this.arg1, (NavigationItemAsset) this.arg2, clickedView);
                return;
            // Mode 6, or any other unmatched mode, treats arg1 as the coordinator layout, arg2 as
            // a view group and arg3 as a horizontal scroll view.
            default:
                CustomCoordinatorLayout.onScrollClick((CustomCoordinatorLayout) this.arg1, (ViewGroup) this.arg2, (HorizontalScrollView) this.arg3, clickedView);
                return;
        }
    }
}

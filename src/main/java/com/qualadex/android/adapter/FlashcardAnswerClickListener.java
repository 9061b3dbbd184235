/*
 * Serves two unrelated click targets behind one listener, picked by which constructor ran: the
 * first sets mode 0 and forwards a multiple choice answer click to FlashcardFrontAdapter, the
 * second sets mode 1 and opens flashcard info through QuestionInfoView. The fields are typed
 * Object or Asset so either set of arguments fits, and onClick casts them back to the types its
 * constructor stored.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.QuestionInfoView;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;

public final class FlashcardAnswerClickListener implements View.OnClickListener {
    public final Asset asset;
    // Either a MultipleChoiceAnswerHolder (mode 0) or a Context (mode 1)
    public final Object extra;
    /**
     * Second int argument from either constructor, handed on unchanged as the fourth argument of
     * the chosen handler.
     */
    public final int count;
    public final int mode;
    /**
     * The FlashcardFrontAdapter in mode 0 or the NavigationItemAsset in mode 1.
     */
    public final Object owner;
    public final int position;

    public FlashcardAnswerClickListener(FlashcardFrontAdapter flashcardFrontAdapter, int i, AnswerAsset answerAsset, int i2, MultipleChoiceAnswerHolder multipleChoiceAnswerHolder) {
        this.mode = 0;
        this.owner = flashcardFrontAdapter;
        this.position = i;
        this.asset = answerAsset;
        this.count = i2;
        this.extra = multipleChoiceAnswerHolder;
    }

    public FlashcardAnswerClickListener(NavigationItemAsset navigationItemAsset, FlashcardMetaDataAsset flashcardMetaDataAsset, int i, int i2, Context context) {
        this.mode = 1;
        this.owner = navigationItemAsset;
        this.asset = flashcardMetaDataAsset;
        this.position = i;
        this.count = i2;
        this.extra = context;
    }

    @Override
    public final void onClick(View view) {
        // The casts in each branch hold only because mode is set by the matching constructor; any
        // mode other than 0 takes the info branch.
        switch (mode) {
            case 0:
                FlashcardFrontAdapter.invokeMultipleChoiceClick((FlashcardFrontAdapter) owner, position, (AnswerAsset) asset, count, (MultipleChoiceAnswerHolder) extra, view);
                return;
            default:
                QuestionInfoView.showFlashcardInfo((NavigationItemAsset) owner, (FlashcardMetaDataAsset) asset, position, count, (Context) extra, view);
                return;
        }
    }
}

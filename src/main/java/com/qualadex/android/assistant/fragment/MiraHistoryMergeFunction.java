/*
 * Connects two LiveData sources to one MediatorLiveData through MiraHistoryFragment handlers. Each
 * instance holds both sources and the mediator. When invoked with a new value, it passes all three
 * plus that value to the handler chosen by its source index, so the handler receives both sources
 * alongside the change.
 */
package com.qualadex.android.assistant.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.qualadex.android.assistant.database.model.ThreadData;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 lambda that passes two LiveData sources, their MediatorLiveData
 * and the new value to a MiraHistoryFragment method. The source index selects the method.
 */
public final class MiraHistoryMergeFunction implements Function1 {

    public final LiveData liveDataA;
    public final LiveData liveDataB;
    public final MediatorLiveData mediator;
    public final int sourceIndex;

    public MiraHistoryMergeFunction(LiveData liveDataA, LiveData liveDataB,
                                    MediatorLiveData mediator, int sourceIndex) {
        this.liveDataA = liveDataA;
        this.liveDataB = liveDataB;
        this.mediator = mediator;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 0 treats the value as a List. Any other index treats it as a single ThreadData,
        // and a value of the other type throws ClassCastException.
        switch (sourceIndex) {
            case 0:
                return MiraHistoryFragment.onMergeSourcesChanged(liveDataA, liveDataB, mediator, (List) value);
            default:
                return MiraHistoryFragment.onActiveThreadChanged(liveDataA, liveDataB, mediator, (ThreadData) value);
        }
    }
}

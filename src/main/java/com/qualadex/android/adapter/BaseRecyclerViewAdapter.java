package com.qualadex.android.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of the adapters that mix several holder types in one list, so each holder is typed as a
 * plain {@link RecyclerView.ViewHolder}.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every holder the adapter created; weak, so a recycled holder is not kept alive by this list.
     */
    protected final ArrayList<WeakReference<RecyclerView.ViewHolder>> mWeakReferenceViewHolders = new ArrayList<>();
}

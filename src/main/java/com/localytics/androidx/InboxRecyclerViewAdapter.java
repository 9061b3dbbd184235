/*
 * Shows inbox campaigns as a RecyclerView list backed by inboxCampaigns, which counting, binding
 * and swipe deletion all read. getData reads displayable campaigns on a new background thread and
 * posts the result to the main looper. _lambda$getData$2 takes such a list, shows it at once and
 * then starts refreshData. The refresh result comes back through inboxRefreshed, which replaces
 * the list again, optionally asks for thumbnail downloads, and only then tells the Listener. The
 * static methods a, c and e let outside code reach these private steps, and one constructor also
 * attaches swipe-to-delete to a given RecyclerView.
 */
package com.localytics.androidx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InboxRecyclerViewAdapter extends RecyclerView.Adapter<InboxRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final List<InboxCampaign> inboxCampaigns;
    /**
     * Bound to the main looper when the adapter is built, so runnables posted from getData's
     * worker thread run on the UI thread, whichever thread created the adapter.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final OnItemClick onItemClick;
    /**
     * Defaults to true. It decides whether list items are told to show thumbnails and whether
     * inboxRefreshed asks for thumbnail downloads.
     */
    private boolean downloadsThumbnails = true;

    public interface Listener {
        void didFinishLoadingCampaigns();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        InboxListItem inboxListItemContainer;

        public ViewHolder(@NonNull View view) {
            super(view);
            inboxListItemContainer = (InboxListItem) view;
        }
    }

    public interface OnItemClick {
        void onItemClick(int i, InboxCampaign inboxCampaign);
    }

    /**
     * Besides setting the fields, wires a swipe callback onto mRecyclerView with the given icon
     * and swipe directions; it does not set this adapter on that RecyclerView.
     */
    public InboxRecyclerViewAdapter(@NonNull Context context, @Nullable OnItemClick onItemClick, @NonNull RecyclerView mRecyclerView, @NonNull Drawable deleteIcon, int swipeDirs) {
        this.context = context;
        this.inboxCampaigns = new ArrayList<>();
        this.onItemClick = onItemClick;

        d_2 deleteInboxCampaignAction = new d_2(this);
        SwipeToDeleteCallback.attachToRecyclerView(mRecyclerView, deleteInboxCampaignAction, deleteIcon, swipeDirs);
    }

    public InboxRecyclerViewAdapter(@NonNull Context context, @Nullable OnItemClick onItemClick) {
        this.context = context;
        this.inboxCampaigns = new ArrayList<>();
        this.onItemClick = onItemClick;
    }

    public static void a(InboxRecyclerViewAdapter adapter, List list, Listener listener) {
        adapter._lambda$getData$2(list, listener);
    }

    public static void c(InboxRecyclerViewAdapter adapter, int i) {
        adapter._lambda$new$0(i);
    }

    public static void e(InboxRecyclerViewAdapter adapter, List list, Listener listener) {
        adapter.inboxRefreshed(list, listener);
    }

    /**
     * The list is replaced and redrawn first, so the listener's callback already sees the new item
     * count. Thumbnails for the same campaigns are requested only while downloadsThumbnails is
     * true.
     */
    private void inboxRefreshed(@NonNull List<InboxCampaign> campaigns, @Nullable Listener listener) {
        setCampaigns(campaigns);

        if (downloadsThumbnails) {
            LocalyticsManager.getInstance().downloadInboxThumbnails(campaigns);
        }

        if (listener != null) {
            listener.didFinishLoadingCampaigns();
        }
    }

    /**
     * The second replacement of the list comes from the refresh callback, and the listener is
     * passed along so it fires only after that replacement.
     */
    private void _lambda$getData$2(List<InboxCampaign> campaigns, Listener listener) {
        setCampaigns(campaigns);
        refreshData(listener);
    }

    /**
     * For a non-null campaign, the item is deleted and dropped from the list before
     * notifyItemRemoved, so the count RecyclerView reads afterwards already matches. A position
     * outside 0 to size minus 1 makes get throw IndexOutOfBoundsException.
     */
    private void _lambda$new$0(int position) {
        InboxCampaign inboxCampaign = inboxCampaigns.get(position);
        if (inboxCampaign != null) {
            inboxCampaign.delete();
            this.inboxCampaigns.remove(position);
        }

        notifyItemRemoved(position);
    }

    private void refreshData(@Nullable Listener listener) {
        Localytics.refreshInboxCampaigns(new InboxRefreshListener() {
            @Override
            public void localyticsRefreshedInboxCampaigns(@NonNull List<InboxCampaign> campaigns) {
                inboxRefreshed(campaigns, listener);
            }
        });
    }

    /**
     * Clearing before adding means no earlier rows survive a replacement, and an empty input
     * leaves the adapter with zero items. notifyDataSetChanged redraws every row rather than
     * computing a diff.
     */
    private void setCampaigns(@NonNull List<InboxCampaign> campaigns) {
        inboxCampaigns.clear();
        inboxCampaigns.addAll(campaigns);
        notifyDataSetChanged();
    }

    public void getData(@Nullable Listener listener) {
        // Reading displayable campaigns happens off the UI thread, and the result reaches the main
        // looper only through mainThreadHandler.
        new Thread(() -> {
            List<InboxCampaign> campaigns = Localytics.getDisplayableInboxCampaigns();
            mainThreadHandler.post(new c_2(this, campaigns, listener, 2));
        }).start();
    }

    @Override
    public int getItemCount() {
        return inboxCampaigns.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambda captures this bind-time position and campaign. With onItemClick null,
        // no click listener is ever attached.
        InboxCampaign campaign = inboxCampaigns.get(position);
        holder.inboxListItemContainer.populateViews(campaign, downloadsThumbnails);
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(v -> onItemClick.onItemClick(position, campaign));
        }
    }

    @NonNull
    @Override
    public InboxRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a new InboxListItem built in code from the adapter's context, and viewType
        // is ignored. The ViewHolder constructor casts its view to InboxListItem, so any other
        // view type would throw ClassCastException.
        InboxListItem itemRoot = new InboxListItem(context);
        return new InboxRecyclerViewAdapter.ViewHolder(itemRoot);
    }

    /**
     * Takes effect on later binds and refreshes; it redraws no rows already on screen.
     */
    public void setDownloadsThumbnails(boolean downloadsThumbnails) {
        this.downloadsThumbnails = downloadsThumbnails;
    }
}

/*
 * Runs the content sync: it refreshes the app asset, checks whether the server asked for a forced
 * content reset, then downloads every model listed in sAssets through syncContent, priority rows
 * first. syncContent turns each downloaded asset into insert or delete operations and adds a
 * sync_history insert, all sent in one applyBatch call. The sync_history table is the shared
 * state: its updated_at picks a delta or a full download, and its priority flag picks the order.
 * At the end the priority lock is released and a completion broadcast goes out.
 */
package com.qualadex.android.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.ShortcutsHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.AiEventAsset;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CatalogAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogPageCatalogSectionAsset;
import com.qualadex.android.model.CatalogPageMarqueeAsset;
import com.qualadex.android.model.CatalogPageReviewAsset;
import com.qualadex.android.model.CatalogRecommendedPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ClassificationAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DashboardWidgetsDeckAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.DifficultyLevelAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatusAsset;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.LibraryTaggingAsset;
import com.qualadex.android.model.ModuleSectionAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationIconAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PopReadinessFaqAsset;
import com.qualadex.android.model.PopReadinessLevelAsset;
import com.qualadex.android.model.ProductAssociation;
import com.qualadex.android.model.ProductVarAsset;
import com.qualadex.android.model.ProductVarTypeAsset;
import com.qualadex.android.model.PurchasableAppDashboard;
import com.qualadex.android.model.PurchasableAttachment;
import com.qualadex.android.model.PurchasableCategory;
import com.qualadex.android.model.PurchasableLearningModule;
import com.qualadex.android.model.PurchasableNavigationItem;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseOrderTypeAsset;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.SyncHistoryItem;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.ThemeAsset;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.network.AssetData;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

/**
 * Downloads the content models into the provider for the account "Content Updater"
 * (com.qualadex.awwa.sync.content). Each model keeps its own row in sync_history, so only what
 * changed since its last download is asked for; a model marked by requestModelSync (updated_at 0,
 * priority) is fetched whole and first.
 */
public class SyncContentAdapter extends AbstractThreadedSyncAdapter {

    private static final int APP_ID = 965030055;
    /**
     * Upgrade-broadcast key, sent with false once a run gets through every model.
     */
    private static final String SYNC_PRIORITY_ASSETS = "SYNC_PRIORITY_ASSETS";

    /**
     * The content models in download order: the app asset and its theme first, then what other
     * rows point at before the rows pointing at it.
     */
    public static final Class<?>[] sAssets = {
            AppAsset.class,
            ThemeAsset.class,
            ProductVarTypeAsset.class,
            ProductVarAsset.class,
            CategoryTypeAsset.class,
            CategoryAsset.class,
            FlashcardStatusAsset.class,
            DifficultyLevelAsset.class,
            ContentSourceAsset.class,
            ClassificationAsset.class,
            TagAsset.class,
            FlashcardAsset.class,
            AnswerAsset.class,
            HotspotAsset.class,
            TopicAsset.class,
            AttachmentAsset.class,
            AnnotationAsset.class,
            LibraryTaggingAsset.class,
            GroupingAsset.class,
            LearningModuleAsset.class,
            ModuleSectionAsset.class,
            DeckAsset.class,
            CardAsset.class,
            AssetAssociation.class,
            ProductAssociation.class,
            NavigationIconAsset.class,
            NavigationGroupAsset.class,
            NavigationItemAsset.class,
            DashboardWidgetAsset.class,
            DashboardWidgetsDeckAsset.class,
            AppDashboardAsset.class,
            PurchaseOrderTypeAsset.class,
            PurchaseOrderAsset.class,
            PurchasableAppDashboard.class,
            PurchasableAttachment.class,
            PurchasableCategory.class,
            PurchasableLearningModule.class,
            PurchasableNavigationItem.class,
            CatalogAsset.class,
            CatalogSectionAsset.class,
            CatalogPageAsset.class,
            CatalogPageCatalogSectionAsset.class,
            CatalogPageMarqueeAsset.class,
            CatalogPageReviewAsset.class,
            CatalogRecommendedPageAsset.class,
            QuestionOfTheDayAsset.class,
            TodoListAsset.class,
            TodoListItemAsset.class,
            ChecklistAsset.class,
            ChecklistItemAsset.class,
            UserProfileConfigurationAsset.class,
            PopReadinessLevelAsset.class,
            PopReadinessFaqAsset.class,
            AiEventAsset.class
    };

    public SyncContentAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Debug.v("account: %s, extras: %s", account, extras);

        final Context context = getContext();
        // When shouldContinueSyncContent says no, nothing is downloaded and no broadcast is sent.
        if (!SyncUtils.shouldContinueSyncContent(context, extras)) {
            return;
        }

        final ContentResolver resolver = context.getContentResolver();
        // Loaded once for the forced-reset check and the state download; it may be null, which the
        // token check below allows for.
        final UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

        // The reset time known before this sync tells whether the server asks for a new forced
        // content reset.
        final AppAsset previousApp = AssetHelper.loadAppAsset(resolver, APP_ID);
        // A missing app asset, as on a first run, counts as reset time 0.
        final long previousForcedResetAt = previousApp != null ? previousApp.getLastForcedMobileDataResetAt() : 0;
        syncAppAsset(context);
        // Loaded again after syncAppAsset so the comparison uses the reset time the server just
        // sent; if it is still null, no reset is done.
        final AppAsset app = AssetHelper.loadAppAsset(resolver, APP_ID);
        final boolean forcedReset = app != null
                && SyncUtils.checkForForcedResetContent(context, user, previousForcedResetAt, app.getLastForcedMobileDataResetAt());
        if (forcedReset) {
            // Everything was deleted, the app asset with it.
            syncAppAsset(context);
        }

        // Models marked for priority are fetched before the rest.
        final ArrayList<SyncHistoryItem> syncHistoryItems = AssetHelper.loadSyncHistoryItems(resolver, sAssets);
        // Two passes keep the loaded order within each group: rows A, B(priority), C, D(priority)
        // run as B, D, A, C.
        final ArrayList<SyncHistoryItem> ordered = new ArrayList<>();
        for (SyncHistoryItem syncHistoryItem : syncHistoryItems) {
            if (syncHistoryItem.priority) {
                ordered.add(syncHistoryItem);
            }
        }
        for (SyncHistoryItem syncHistoryItem : syncHistoryItems) {
            if (!syncHistoryItem.priority) {
                ordered.add(syncHistoryItem);
            }
        }
        for (SyncHistoryItem syncHistoryItem : ordered) {
            // Cancelling interrupts the sync thread; the check sits between models, so a model
            // already written stays, and no completion broadcast goes out.
            if (Thread.currentThread().isInterrupted()) {
                Debug.v("Sync canceled.");
                return;
            }
            // The app asset was handled above, so its row is skipped here; a failed model counts
            // as an IO exception in the result while the remaining models still run.
            if (!AppAsset.class.getSimpleName().equals(syncHistoryItem.asset_uri)
                    && !syncContent(context, syncHistoryItem)) {
                syncResult.stats.numIoExceptions++;
            }
        }

        if (forcedReset) {
            // Runs after the model loop, once content is back in the provider.
            SyncUtils.checkForForcedResetContentDataRestore(context);
            // User states are downloaded again only for a user holding an authentication token.
            if (user != null && user.getAuthenticationToken() != null) {
                SyncUtils.downloadStatesNetworkRequest(context, user);
            }
            SyncUtils.sendUpgradeBroadcast(context, SyncUtils.SYNC_FORCED_CONTENT_UPDATE, false);
        }

        // Priority models are in, so the "app is upgrading" lock can go.
        SyncUtils.sendUpgradeBroadcast(context, SYNC_PRIORITY_ASSETS, false);
        // Sent only when the loop ran to the end; the early return on cancel skips it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SyncUtils.SYNC_CONTENT_COMPLETED));
    }

    /**
     * The app asset goes first: the theme path needs its theme id.
     */
    public static void syncAppAsset(@NonNull Context context) {
        Debug.v();
        // Goes through the same path as every other model, so the same delta and failure rules
        // apply, and the result is ignored here.
        syncContent(context, AssetHelper.loadSyncHistoryItem(context.getContentResolver(), AppAsset.class));
    }

    /**
     * Downloads one model since its last sync and writes its rows. Returns
     * false when the download failed; the sync time then stays, so the next sync asks again.
     */
    public static boolean syncContent(@NonNull Context context, @NonNull SyncHistoryItem syncHistoryItem) {
        // Matches the sync_history name against each class's simple name or its Api path.
        final Class<?> assetClass = findAssetClass(syncHistoryItem.asset_uri);
        Debug.v("asset: %s, class: %s, updated_at: %d", syncHistoryItem.asset_uri, assetClass, syncHistoryItem.updated_at);
        // A name that matches no model counts as done, so an unknown row is not reported as a
        // failed download.
        if (assetClass == null) {
            return true;
        }
        @SuppressWarnings("unchecked")
        final Class<? extends Asset> tClass = (Class<? extends Asset>) assetClass;
        final Api api = tClass.getAnnotation(Api.class);
        // Models without deltas, and models never synced, are downloaded whole.
        final Long lastUpdatedAt = api.deltas() && syncHistoryItem.updated_at > 0 ? syncHistoryItem.updated_at : null;
        final UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

        final AssetData<? extends Asset> assetData = SyncUtils.downloadContentFromApi(context, user, tClass, lastUpdatedAt, false);
        // On failure nothing is written, not even sync_history, so the old updated_at stays.
        if (!assetData.getSuccessful()) {
            Debug.v("Download failed: %s, status: %d", syncHistoryItem.asset_uri, assetData.getStatus());
            return false;
        }

        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Asset asset : assetData.getAssets()) {
            // Inserts replace the row of the same id. A row the server removed goes with what
            // hangs on it, the user's states included.
            final BaseAsset baseAsset = (BaseAsset) asset;
            // isDeleted picks between the asset's delete and insert operation lists, and the batch
            // keeps the order in which the server sent the assets.
            operations.addAll(baseAsset.isDeleted() ? baseAsset.createDeleteDatabaseOperations()
                    : baseAsset.createInsertDatabaseOperations());
        }

        final ContentValues values = new ContentValues();
        values.put("asset_uri", syncHistoryItem.asset_uri);
        // The server's last updated time, not the device clock, becomes the start of the next
        // delta, and priority 0 clears the mark so the next run treats this model as ordinary.
        values.put("updated_at", assetData.getLastUpdatedAt());
        values.put("priority", 0);
        // Written with the sync-adapter flag so this bookkeeping row raises no change
        // notification; it is last in the batch, after the rows it records.
        operations.add(ContentProviderOperation.newInsert(
                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.SyncHistory.CONTENT_URI))
                .withValues(values)
                .build());

        try {
            // The content rows and the sync_history row go in one applyBatch call; any exception
            // returns false, so the caller counts the model as failed.
            context.getContentResolver().applyBatch("com.qualadex.awwa.provider.DatabaseProvider", operations);
        } catch (Exception e) {
            Debug.e(e);
            return false;
        }
        Debug.v("Synced %s: %d rows", syncHistoryItem.asset_uri, assetData.getAssets().size());
        // Shortcuts are rebuilt only after navigation items were written without error.
        if (tClass == NavigationItemAsset.class) {
            // The launcher's shortcuts are the items of the "shortcuts" navigation group.
            ShortcutsHelper.updateShortcuts(context);
        }
        return true;
    }

    /**
     * sync_history names a model by its class name (see DatabaseHelper.requestModelSync); the API
     * path is taken as well.
     */
    @Nullable
    private static Class<?> findAssetClass(@Nullable String assetUri) {
        for (Class<?> assetClass : sAssets) {
            final Api api = assetClass.getAnnotation(Api.class);
            // The first match in sAssets order wins.
            if (assetClass.getSimpleName().equals(assetUri) || (api != null && api.path().equals(assetUri))) {
                return assetClass;
            }
        }
        return null;
    }
}

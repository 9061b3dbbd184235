/*
 * Implements ten callback interfaces, from Play services tasks, media3, WorkManager futures,
 * Firestore, Remote Config, datatransport, the Facebook SDK and Airship. Each callback forwards to
 * a static method together with two objects captured at construction. Where an interface has
 * several targets, the integer tag picks one; onShake, onSuccess, onCompleted and onAirshipReady
 * ignore the tag. Fields c and b hold whatever objects the creator passed and are cast only when a
 * callback fires. An instance therefore works only if it was built with the tag and object types
 * of the callback it is registered for.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import androidx.work.WorkerKt;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.qualadex.android.AppUpdateService;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.Utils;
import com.qualadex.android.model.UserAsset;
import com.urbanairship.Airship;
import com.urbanairship.Autopilot;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Deferred;

public final class f_2 implements OnFailureListener, ListenerSet.Event, CallbackToFutureAdapter.Resolver, ViewIndexingTrigger.OnShakeListener, SynchronizationGuard.CriticalSection, OnCompleteListener, Continuation, OnSuccessListener, com.qualadex.android.Callback, Airship.OnReadyCallback {
    /**
     * Each method checks the tag against its own switch only, so one value means different things
     * per callback. Tag 4 means PlaybackParameters in invoke, but in onFailure it falls to the
     * AppUpdateService branch.
     */
    public final int a;
    public final Object c;
    public final Object b;

    /**
     * The first argument is stored in c and the second in b, and every target receives them in
     * that c-then-b order.
     */
    public f_2(Object obj, Object obj2, int i) {
        this.a = i;
        this.c = obj;
        this.b = obj2;
    }

    /**
     * Tag 15 passes the Deferred in c, the uncast object in b and the completer to
     * CoroutineAdapterKt. Any other tag passes an Executor and a Function0 to WorkerKt, and the
     * returned object goes back to CallbackToFutureAdapter.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 15:
                return CoroutineAdapterKt.a((Deferred) this.c, this.b, completer);
            default:
                return WorkerKt.c((Executor) this.c, (Function0) this.b, completer);
        }
    }

    /**
     * Runs as a SynchronizationGuard critical section. Tag 18 gives Uploader.e an Iterable from b,
     * any other tag gives Uploader.h a HashMap, and the target's result is returned to the guard.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.a) {
            case 18:
                return Uploader.e((Uploader) this.c, (Iterable) this.b);
            default:
                return Uploader.h((Uploader) this.c, (HashMap) this.b);
        }
    }

    /**
     * The AnalyticsListener arrives as the argument. The event time in c and the payload in b were
     * fixed at construction, so repeated calls with different listeners all receive the same
     * values.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 4:
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime) this.c, (PlaybackParameters) this.b, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.c, (TrackSelectionParameters) this.b, (AnalyticsListener) obj);
                return;
            case 6:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.c, (Player.Commands) this.b, (AnalyticsListener) obj);
                return;
            case 7:
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.c, (AudioAttributes) this.b, (AnalyticsListener) obj);
                return;
            case 8:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.c, (Metadata) this.b, (AnalyticsListener) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) this.c, (Tracks) this.b, (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.c, (KeyRequestInfo) this.b, (AnalyticsListener) obj);
                return;
            case 11:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.c, (List) this.b, (AnalyticsListener) obj);
                return;
            case 12:
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.c, (DeviceInfo) this.b, (AnalyticsListener) obj);
                return;
            case 13:
                DefaultAnalyticsCollector.p((AnalyticsListener.EventTime) this.c, (VideoSize) this.b, (AnalyticsListener) obj);
                return;
            default:
                // Every tag not listed above, including 14, reaches this branch and treats b as a
                // CueGroup.
                DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.c, (CueGroup) this.b, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * Tags 0 to 3 pass the controller in c, the CancellationSignal in b and the exception to the
     * matching credential controller. Any other tag treats c as an AppUpdateService and b as
     * JobParameters.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 0:
                CredentialProviderBeginSignInController.$r8$lambda$5Out_Td8oFYol8eKyqgeLilv0oM((CredentialProviderBeginSignInController) this.c, (CancellationSignal) this.b, exc);
                return;
            case 1:
                CredentialProviderCreatePasswordController.$r8$lambda$J9CbyL_WD9CjSUdvRbVF8RWSK4A((CredentialProviderCreatePasswordController) this.c, (CancellationSignal) this.b, exc);
                return;
            case 2:
                CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$f9TQzHY7daPVL_YYCJexCcAZGgU((CredentialProviderCreatePublicKeyCredentialController) this.c, (CancellationSignal) this.b, exc);
                return;
            case 3:
                CredentialProviderGetSignInIntentController.$r8$lambda$husfLskjWZzxNCAZMKb19_QXv10((CredentialProviderGetSignInIntentController) this.c, (CancellationSignal) this.b, exc);
                return;
            default:
                AppUpdateService.onAppUpdateInfoFailure((AppUpdateService) this.c, (JobParameters) this.b, exc);
                return;
        }
    }

    /**
     * There is no tag check: any instance used as a shake listener forwards the FetchedAppSettings
     * in c and the String in b to CodelessManager.
     */
    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        CodelessManager.b((FetchedAppSettings) this.c, (String) this.b);
    }

    /**
     * Also unconditional: the task result must be a DocumentSnapshot, which is passed after the
     * String in c and the DocumentReference in b.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AssetHelper.onSocialLobbyDocumentRead((String) this.c, (DocumentReference) this.b, (DocumentSnapshot) obj);
    }

    /**
     * Tags 20 and 21 forward to TransactionRunner with either a Task or a Transaction from b, and
     * every other value sends a ReviewManager and an Activity to Utils.b. In every branch the
     * completed task is passed last.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.a) {
            case 20:
                TransactionRunner.c((TransactionRunner) this.c, (Task) this.b, task);
                return;
            case 21:
                TransactionRunner.a((TransactionRunner) this.c, (Transaction) this.b, task);
                return;
            default:
                Utils.b((ReviewManager) this.c, (Activity) this.b, task);
                return;
        }
    }

    /**
     * As a Task Continuation, its return value becomes the result of the continued task. Tags 22
     * and 23 give ConfigFetchHandler a Date or a HashMap, and any other value passes the Task in b
     * to ConfigRealtimeHttpClient.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.a) {
            case 22:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.c, (Date) this.b, task);
            case 23:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.c, (HashMap) this.b, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.c, (Task) this.b, task);
        }
    }

    /**
     * Ignores the tag and forwards the boolean outcome, after the Context in c and the UserAsset
     * in b, to UserUtils.a.
     */
    @Override
    public final void onCompleted(boolean z) {
        UserUtils.a((Context) this.c, (UserAsset) this.b, z);
    }

    /**
     * Airship calls this once it is ready; the Autopilot in c, the Application in b and the ready
     * instance go to the Autopilot companion.
     */
    @Override // com.urbanairship.Airship.OnReadyCallback
    public final void onAirshipReady(Airship airship) {
        ((Autopilot.Companion) null).a((Autopilot) this.c, (Application) this.b, airship);
    }
}

/*
 * Wraps two untyped values and an integer selector into one Runnable, so a single class can stand
 * in for many different two-argument calls. Construction only stores the values. run() picks a
 * case by kind, casts both values to the types that case needs, and passes them to a static call
 * whose result is discarded. Because the casts happen only in run(), a mismatch between kind and
 * the stored values shows up as an exception when the task runs, not when it is created.
 */
package androidx.work.impl.constraints.trackers

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.os.Bundle
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.publickeycredential.SignalCredentialStateException
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController
import androidx.fragment.app.FragmentActivity
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.utils.CancelWorkRunnable
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.`ViewIndexer$schedule$indexingTask$1`
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FetchedAppSettings
import com.facebook.login.widget.LoginButton
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.qualadex.android.assistant.fragment.MiraFragment
import com.urbanairship.util.SerialExecutor
import com.urbanairship.webkit.AirshipWebView
import java.util.UUID
import java.util.concurrent.ScheduledFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * data and index have no fixed meaning of their own: each kind decides what they must hold, and
 * their order can differ from case to case.
 */
class DispatchRunnable(val data: Any?, val index: Any?, val kind: Int) :
    Runnable {
    override fun run() {
        // Kinds 0 to 28 are matched explicitly. Any other value, negative ones included, falls to
        // the else branch rather than failing here.
        when (kind) {
            // Generic casts check only the outer type. A List whose elements are not
            // ConstraintListener passes this cast and fails, if at all, inside the callee.
            0 -> ConstraintTracker.a(
                data as List<ConstraintListener<*>>?, index as ConstraintTracker
            )

            1 -> CancelWorkRunnable.d(data as WorkManagerImpl, index as UUID)
            2 -> CancelWorkRunnable.f(data as WorkDatabase, index as WorkManagerImpl)
            // index is passed on uncast, so this case accepts any value, null included, as its
            // second argument.
            3 -> CredentialProviderController.`$r8$lambda$9zxgFzrHZX_0_0TZgSZasQ7Fc_U`(
                data as CredentialManagerCallback<Any?, Any?>,
                index
            )

            4 -> AccessTokenManager.c(
                data as AccessTokenManager,
                index as AccessToken.AccessTokenRefreshCallback
            )

            // Non-null casts such as these throw when the stored value is null; only the cases
            // written with a trailing ? accept null.
            5 -> FacebookSdk.d(
                data as Context,
                index as String
            )

            6 -> GraphRequest.Companion.a(
                data as ArrayList<*>,
                index as GraphRequestBatch
            )

            7 ->
                ProgressOutputStream.a(
                    data as GraphRequestBatch.OnProgressCallback,
                    index as ProgressOutputStream
                )

            8 -> AppEventQueue.d(
                data as AccessTokenAppIdPair,
                index as AppEvent
            )

            9 -> AppEventQueue.a(
                data as AccessTokenAppIdPair,
                index as SessionEventsState
            )

            10 -> AppEventsLoggerImpl.Companion.b(
                data as Context,
                index as AppEventsLoggerImpl
            )

            11 -> CodelessLoggingEventListener.a(
                data as String,
                index as Bundle
            )

            12 -> ViewIndexer.b(
                data as ViewIndexer,
                index as `ViewIndexer$schedule$indexingTask$1`
            )

            13 -> ViewIndexer.a(data as String, index as ViewIndexer)
            14 -> Task.Companion.b(data as ScheduledFuture<*>, index as TaskCompletionSource<*>)
            15 -> LoginButton.b(
                data as LoginButton,
                index as FetchedAppSettings?
            )

            16 -> LoginButton.c(
                data as String,
                index as LoginButton
            )

            17 -> JobInfoSchedulerService.a(
                data as JobInfoSchedulerService,
                index as JobParameters
            )

            // Only the listener is cast as nullable here; the notification must be present.
            18 -> RemovalListeners.a(
                data as RemovalListener<Any?, Any?>?,
                index as RemovalNotification<Any?, Any?>
            )

            // This case passes index first and data second, the reverse of most other cases.
            19 -> UserMetadata.b(
                index as UserMetadata, data as List<*>?
            )

            // Cases 20 and 21 differ only in the first type: a FragmentActivity here, any Activity
            // in the next case.
            20 -> ActivityScope.a(data as FragmentActivity, index as Runnable)
            21 -> ActivityScope.b(data as Activity, index as Runnable)
            22 -> FirestoreClient.o(
                data as FirestoreClient,
                index as com.google.android.gms.tasks.TaskCompletionSource<*>
            )

            // The User may be null here, while the client must not be.
            23 -> FirestoreClient.v(data as FirestoreClient, index as User?)
            24 -> FirestoreClient.s(data as List<Pair<Any?, Any?>>?, index as FirestoreClient)
            25 -> `RemoteConfigKt$configUpdates$1$registration$1`.a(
                data as ProducerScope<Any>?,
                index as ConfigUpdate
            )

            // index must be a Ref.IntRef, the mutable holder Kotlin makes for a captured var Int.
            // The callee therefore sees the value held at run time, not the one at construction.
            26 -> MiraFragment.scrollToPendingPosition(
                data as MiraFragment,
                index as Ref.IntRef
            )

            // Both values are cast as nullable, so either may be null when this case runs.
            27 -> SerialExecutor.a(data as Runnable?, index as SerialExecutor?)
            28 -> AirshipWebView.a(
                data as AirshipWebView,
                index as String
            )

            else -> SignalCredentialStateController.`$r8$lambda$3IC1EYs9Ov_yyEaKpI5mGVp9EFo`(
                data as CredentialManagerCallback<Any?, Any?>,
                index as SignalCredentialStateException
            )
        }
    }

    // Stores the list as the first argument and the other object as the second.
    constructor(index: Any?, list: List<*>?, kind: Int) : this(list, index, kind)
}

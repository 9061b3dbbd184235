/*
 * Packs two untyped values and an integer selector into one single-argument function object, so
 * many different three-argument calls can be passed wherever an (Any?) -> Any? is expected. invoke
 * picks a case by kind, casts the stored values and its own argument to that case's types, and
 * returns whatever the static call returns. Most cases take the argument as a SQLiteConnection, so
 * the object is built first and runs only once a connection is supplied. Other cases take a
 * continuation, a layout state, a contact channel or a duration. All casts happen in invoke, so a
 * wrong kind or value fails there.
 */
package androidx.work.impl.model

import android.app.Application
import androidx.collection.ArrayMap
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.ResponseUtils
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.Field
import com.google.firebase.firestore.pipeline.evaluation.EvaluationContext
import com.qualadex.android.assistant.database.dao.MessageDao_Impl
import com.qualadex.android.assistant.database.dao.ThreadDao_Impl
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.viewmodel.SplashActivityViewModel
import com.urbanairship.Airship
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.PreferenceData
import com.urbanairship.PreferenceDataDao_Impl
import com.urbanairship.analytics.data.EventDao_Impl
import com.urbanairship.analytics.data.EventEntity
import com.urbanairship.android.layout.environment.LayoutState
import com.urbanairship.android.layout.environment.State
import com.urbanairship.android.layout.environment.ThomasForm
import com.urbanairship.android.layout.model.PageRequest
import com.urbanairship.android.layout.reporting.ThomasFormField
import com.urbanairship.android.layout.scenecontroller.PagerController
import com.urbanairship.automation.limits.storage.FrequencyLimitDao_Impl
import com.urbanairship.automation.limits.storage.OccurrenceEntity
import com.urbanairship.automation.storage.AutomationDao_Impl
import com.urbanairship.automation.storage.ScheduleEntity
import com.urbanairship.cache.CacheDao_Impl
import com.urbanairship.cache.CacheEntity
import com.urbanairship.contacts.ContactChannel
import com.urbanairship.contacts.ContactChannelMutation
import com.urbanairship.contacts.ContactChannelsProvider
import com.urbanairship.iam.adapter.InAppMessageDisplayListener
import com.urbanairship.iam.info.InAppMessageButtonInfo
import com.urbanairship.messagecenter.MessageEntity
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.CancellableContinuation

/**
 * data and index are stored once and reused unchanged on every invoke; only p1 varies between
 * calls.
 */
class DispatchFunction1(val data: Any?, val index: Any?, val kind: Int) :
    (Any?) -> Any?  {
    override fun invoke(p1: Any?): Any? {
        // Kinds 0 to 28 are matched explicitly. Any other value, negative ones included, goes to
        // the else branch.
        return when (kind) {
            // The DAO and entity types in cases 0 to 7 are not imported, so they resolve from this
            // same package.
            0 -> DependencyDao_Impl
                .b(data as DependencyDao_Impl, index as Dependency, p1 as SQLiteConnection)
            1 -> PreferenceDao_Impl
                .c(data as PreferenceDao_Impl, index as Preference, p1 as SQLiteConnection)

            2 ->  SystemIdInfoDao_Impl
                .e(
                data as SystemIdInfoDao_Impl, index as SystemIdInfo, p1 as SQLiteConnection
            )
            3 -> WorkNameDao_Impl
                .c(
                data as WorkNameDao_Impl, index as WorkName, p1 as SQLiteConnection
            )
            4 -> WorkProgressDao_Impl
                .d(data as WorkProgressDao_Impl, index as WorkProgress, p1 as SQLiteConnection)

            // Cases 5 and 6 pass no DAO instance: data is the value to use and index is a String.
            5 -> WorkSpecDao_Impl
                .R(data as Data, index as String, p1 as SQLiteConnection)

            6 -> WorkSpecDao_Impl
                .d(data as WorkInfo.State, index as String, p1 as SQLiteConnection)

            7 -> WorkTagDao_Impl
                .a(data as WorkTagDao_Impl, index as WorkTag, p1 as SQLiteConnection)

            // Here p1 is an exception rather than a connection, passed alongside an Executor and a
            // callback.
            8 -> ResponseUtils.Companion
                .`$r8$lambda$2hPUcRRLnLX8WPITG566SK6PERA`(
                    data as Executor,
                    index as CredentialManagerCallback<Any?, Any?>,
                    p1 as GetCredentialException
                )

            9 -> Field
                .a(data as Field, index as EvaluationContext, p1 as MutableDocument)

            // Unlike the other DAO cases, both data and index are Strings and no DAO instance is
            // passed.
            10 -> MessageDao_Impl
                .countMessagesByTypeAndStatus(data as String, index as String, p1 as SQLiteConnection)

            11 -> ThreadDao_Impl
                .insertThreadAndGetId(data as ThreadDao_Impl, index as ThreadData, p1 as SQLiteConnection)

            // p1 must be a CancellableContinuation; its BillingResult type argument is not checked
            // at run time.
            12 -> SplashActivityViewModel.RepositoryImpl
                .startBillingConnection(
                    data as BillingClient,
                    index as SplashActivityViewModel.RepositoryImpl,
                    p1 as CancellableContinuation<BillingResult>
                )

            // index is cast unchecked to a function taking AirshipConfigOptions, so a function of
            // another parameter type fails only when the callee calls it.
            13 -> Airship
                .b(data as Application, index as Function1<AirshipConfigOptions, Unit>, p1 as AirshipConfigOptions)

            14 -> PreferenceDataDao_Impl
                .e(data as PreferenceDataDao_Impl, index as PreferenceData, p1 as SQLiteConnection)

            15 -> EventDao_Impl
                .d(data as EventDao_Impl, index as Array<out EventEntity>, p1 as SQLiteConnection)

            16 -> EventDao_Impl
                .b(data as EventDao_Impl, index as EventEntity, p1 as SQLiteConnection)

            // Cases 17 to 20 take a layout state object as p1 instead of a connection.
            17 -> LayoutState
                .c(data as String, index as LayoutState.StateMutation, p1 as State.Layout)

            18 -> ThomasForm
                .g(data as ThomasFormField, index as Function0<Unit>, p1 as State.Form)

            // Both flags are nullable, so null values pass through to the callee.
            19 -> ThomasForm
                .b(data as Boolean?, index as Boolean?, p1 as State.Form)

            20 -> PagerController
                .a(data as PageRequest, index as Ref.BooleanRef, p1 as State.Pager)

            21 -> FrequencyLimitDao_Impl
                .i(data as FrequencyLimitDao_Impl, index as OccurrenceEntity, p1 as SQLiteConnection)

            22 -> AutomationDao_Impl
                .b(data as AutomationDao_Impl, index as Collection<*>, p1 as SQLiteConnection)

            23 -> AutomationDao_Impl
                .c(data as AutomationDao_Impl, index as ScheduleEntity, p1 as SQLiteConnection)

            // The argument order differs here: index is the connection and p1 is an ArrayMap.
            // Invoking this case with a connection fails the cast.
            24 -> AutomationDao_Impl
                .a(data as AutomationDao_Impl, index as SQLiteConnection, p1 as ArrayMap<*, *>)

            // data is a String and index is the DAO, the reverse of the DAO-first order used in
            // case 26.
            25 -> CacheDao_Impl
                .c(data as String, index as CacheDao_Impl, p1 as SQLiteConnection)

            26 -> CacheDao_Impl
                .a(data as CacheDao_Impl, index as CacheEntity, p1 as SQLiteConnection)

            // index must be the Disassociated subtype, not any ContactChannelMutation, and p1 must
            // be a ContactChannel.
            27 -> ContactChannelsProvider
                .b(data as ContactChannelsProvider, index as ContactChannelMutation.Disassociated, p1 as ContactChannel)

            // p1 is a kotlin.time.Duration. Being a value class, it arrives boxed through Any? and
            // is unboxed by the cast.
            28 -> InAppMessageDisplayListener
                .c(data as InAppMessageDisplayListener, index as InAppMessageButtonInfo, p1 as Duration)

            else -> {
                // The full package name selects the Airship message center DAO, which is distinct
                // from the imported assistant MessageDao_Impl used in case 10.
                com.urbanairship.messagecenter.MessageDao_Impl
                    .N(
                        data as com.urbanairship.messagecenter.MessageDao_Impl,
                        index as MessageEntity,
                        p1 as SQLiteConnection
                    )
            }

        }
    }
}

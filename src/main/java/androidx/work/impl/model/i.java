/*
 * Turns one of thirty static one-argument functions into a Kotlin Function1. The only state is
 * caseIndex, fixed at construction, so a single instance per index can be reused. invoke casts its
 * argument to the type that index needs and returns the chosen function's result unchanged. A
 * wrong argument type fails at the cast with ClassCastException. Indexes 0 to 28 each name a case,
 * and every other value runs the last function.
 */
package androidx.work.impl.model;

import androidx.datastore.core.CorruptionException;
import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.utils.PreferenceUtils;

import com.google.firebase.firestore.PersistentCacheSettings;
import com.google.firebase.firestore.RealtimePipeline;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.pipeline.Ordering;
import com.google.firebase.firestore.pipeline.SortStage;
import com.google.firebase.firestore.pipeline.Stage;
import com.google.firebase.firestore.pipeline.evaluation.ArrayKt;
import com.google.firebase.firestore.pipeline.evaluation.DebugKt;
import com.google.firebase.firestore.pipeline.evaluation.GenericsKt;
import com.google.firebase.firestore.pipeline.evaluation.LogicalKt;
import com.google.firebase.firestore.pipeline.evaluation.MapsKt;
import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.qualadex.android.adapter.CardsAdapter;
import com.qualadex.android.assistant.FlashcardContextBuilder;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.assistant.database.dao.ThreadDao_Impl;
import com.qualadex.android.assistant.fragment.MiraFragment;
import com.qualadex.android.assistant.util.InputItemFactory;
import com.qualadex.android.assistant.util.ResponseResult;
import com.qualadex.android.fragment.WidgetBaseFragment;
import com.qualadex.android.model.AiEventAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.repository.SocialLobbyRepository;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.serialization.json.JsonBuilder;

public final class i implements Function1 {

    public final int caseIndex;

    public i(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            // Cases 0 to 2 and 24 to 25 take a SQLiteConnection and run DAO queries. Callers must
            // pass an open connection with one of these indexes.
            case 0:
                return WorkSpecDao_Impl.B((SQLiteConnection) obj);


            case 1:
                return WorkSpecDao_Impl.i((SQLiteConnection) obj);


            case 2:
                return WorkSpecDao_Impl.v((SQLiteConnection) obj);


            // Case 3 takes a boxed Long; a null passes the cast and is handed to PreferenceUtils.a
            // as is.
            case 3:
                return PreferenceUtils.a((Long) obj);


            // Cases 4, 19, 22, 27 and 28 each receive a kotlinx JsonBuilder, the receiver used
            // when building a Json instance, so their functions can set its options.
            case 4:
                return InputItemFactory.configureJson((JsonBuilder) obj);

            // Cases 5 to 17 call Firestore pipeline helpers; most take a List, while 5, 6 and 10
            // take a Stage, an Ordering and a MutableDocument.
            case 5:
                return RealtimePipeline.a((Stage) obj);

            case 6:
                return SortStage.b((Ordering) obj);


            case 7:
                return ArrayKt.a((List) obj);


            case 8:
                return ArrayKt.f((List) obj);

            case 9:
                return ArrayKt.c((List) obj);

            case 10:
                return DebugKt.a((MutableDocument) obj);


            case 11:
                return DebugKt.b((List) obj);

            case 12:
                return GenericsKt.a((List) obj);

            case 13:
                return LogicalKt.g((List) obj);

            case 14:
                return LogicalKt.h((List) obj);


            case 15:
                return LogicalKt.e((List) obj);


            case 16:
                return LogicalKt.f((List) obj);


            case 17:
                return MapsKt.b((List) obj);


            case 18:
                return FirebaseSessionsComponent.MainModule.Companion.c((CorruptionException) obj);


            case 19:
                return CardsAdapter.configureJson((JsonBuilder) obj);


            // Case 20 takes a Map.Entry and case 21 a Kotlin MatchResult, so it fits callers that
            // transform regex matches.
            case 20:
                return FlashcardContextBuilder.formatBlankEntry((Map.Entry) obj);

            case 21:
                return FlashcardContextBuilder.extractMatchUrl((MatchResult) obj);


            case 22:
                return Mira.configureJson((JsonBuilder) obj);


            case 23:
                return Mira.Companion.describeFlashcardState((FlashcardState) obj);

            case 24:
                return ThreadDao_Impl.queryAllThreadsSortedByOldest((SQLiteConnection) obj);


            case 25:
                return ThreadDao_Impl.queryAllThreadsSortedByNewest((SQLiteConnection) obj);


            case 26:
                return MiraFragment.ignoreSubmitResult((ResponseResult) obj);


            case 27:
                return WidgetBaseFragment.configureJson((JsonBuilder) obj);


            case 28:
                return AiEventAsset.configureJson((JsonBuilder) obj);


            // Index 29, and any negative or larger value, hands a Firestore
            // PersistentCacheSettings.Builder to SocialLobbyRepository.
            default:
                return SocialLobbyRepository.Companion.configureLocalCache((PersistentCacheSettings.Builder) obj);
        }
    }

}

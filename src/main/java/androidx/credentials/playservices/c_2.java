/*
 * Serves as one callback object for many unrelated library interfaces: Play services task success,
 * media3 track selection, seeking, subtitle and MP4 sample output, WebView start-up, SQLite helper
 * creation, Facebook login and image loading, datatransport critical sections, and Material shape,
 * accessibility and canvas hooks. Each instance stores one target object and an integer selector.
 * Every interface method casts the target to the type it expects and forwards to a method on that
 * type. Only onSuccess(Object), accept, execute and run read the selector; the other methods
 * ignore it. The caller must therefore pair each target with the method that will be called, or
 * the cast fails with ClassCastException.
 */
package androidx.credentials.playservices;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.CredentialProviderGetDigitalCredentialController;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;
import androidx.work.impl.WorkDatabase;

import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class c_2 implements OnSuccessListener, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, DefaultTrackSelector.TrackInfo.Factory, ReorderingBufferQueue.OutputConsumer, Consumer, WebViewCompat.WebViewStartUpCallback, SupportSQLiteOpenHelper.Factory, LoginClient.OnCompletedListener, ImageRequest.Callback, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, MaterialShapeDrawable.OnCornerSizeChangeListener, CanvasCompat.CanvasOperation {
    /**
     * Selector. The case labels used are 0 to 10 for task success, 16 for subtitle output, 22 to
     * 24 for critical sections and 28 for canvas operations; any other value reaches the default
     * branch of whichever switching method is called.
     */
    public final int a;
    /**
     * Target object. Its required type depends on which interface method is called and, for the
     * switching methods, on the selector.
     */
    public final Object b;

    public c_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Cases 0 to 2 hand the result to CredentialProviderPlayServicesImpl, with the target cast
        // to b, e_2 or j. Cases 3 to 10 go to the matching identityauth or identitycredentials
        // controller.
        switch (this.a) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$J32sPMz85cxGkBJwfxnJCAq067Q((b) this.b, obj);
                return;
            case 1:
                CredentialProviderPlayServicesImpl.$r8$lambda$ghKlOJ2C3_eb2a7qz75wiFvx2qs((e_2) this.b, obj);
                return;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$7ZFGKvilATWIY5wUZ9wYqBrHTpU((j) this.b, obj);
                return;
            case 3:
                CredentialProviderBeginSignInController.$r8$lambda$OJPgnoQm8XZElsyKcngt3KMi2cw((androidx.credentials.playservices.controllers.identityauth.beginsignin.a_2) this.b, obj);
                return;
            case 4:
                CredentialProviderCreatePasswordController.$r8$lambda$1vYwTJAh_DaWqGbAGbH1PKCb8Iw((androidx.credentials.playservices.controllers.identityauth.createpassword.b) this.b, obj);
                return;
            case 5:
                CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$fVwqgWq1nIlK156_L_l3SrT2cVY((androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.b) this.b, obj);
                return;
            case 6:
                CredentialProviderGetSignInIntentController.$r8$lambda$21NoDOAhFWcAHQsVBZ3r00la6Hc((androidx.credentials.playservices.controllers.identityauth.getsigninintent.c_2) this.b, obj);
                return;
            case 7:
                CreateDigitalCredentialController.$r8$lambda$PAvCp98DnSMPN_PAzGh6nyO6gOQ((androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.a_2) this.b, obj);
                return;
            case 8:
                CreatePasswordCredentialController.$r8$lambda$IKz6zJeMlqGyEu7kBMPA5JdXVE4((androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.a_2) this.b, obj);
                return;
            case 9:
                CreatePublicKeyCredentialController.$r8$lambda$e613CcXJ6TEnsbz_m_GuRuqaJgU((androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.e_2) this.b, obj);
                return;
            case 10:
                GetCredentialController.$r8$lambda$lpJF6PIn2LL_Nif2d2D_uELSD0Y((androidx.credentials.playservices.controllers.identitycredentials.getcredential.a_2) this.b, obj);
                return;
            // The default also catches selectors such as 11 or 16, so any unmatched selector sends
            // the result here, and the cast fails unless the target has the digital-credential
            // type.
            default:
                CredentialProviderGetDigitalCredentialController.$r8$lambda$nSVfv0HxhuRGFIDYxCIM1v0SQMk((androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.a_2) this.b, obj);
                return;
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Selector 16 passes each cue batch to the SubtitleExtractor target. Any other selector
        // treats the target as an ImmutableList.Builder and appends the cues, so batches collect
        // in the order they arrive.
        switch (this.a) {
            case 16:
                SubtitleExtractor.a((SubtitleExtractor) this.b, (CuesWithTiming) obj);
                return;
            default:
                ((ImmutableList.Builder) this.b).add((CuesWithTiming) obj);
                return;
        }
    }

    @Override // androidx.media3.container.ReorderingBufferQueue.OutputConsumer
    public final void consume(long presentationTimeUs, ParsableByteArray parsableByteArray) {
        // Forwards each sample released by the reordering queue, with its presentation time in
        // microseconds, to the FragmentedMp4Extractor target; the selector is not checked.
        FragmentedMp4Extractor.c((FragmentedMp4Extractor) this.b, presentationTimeUs, parsableByteArray);
    }

    @Override // androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter
    public final long timeUsToTargetTime(long timeUs) {
        // Binary-search seeking over FLAC works in sample numbers, so the time is converted
        // through the stream metadata; for example, at a 44100 Hz sample rate, 1000000 µs
        // corresponds to sample 44100.
        return ((FlacStreamMetadata) this.b).getSampleNumber(timeUs);
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // The target must be a Context here; it is passed to the WorkDatabase helper together with
        // the configuration it received.
        return ((WorkDatabase.Companion) null).a((Context) this.b, configuration);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Builds the adaptive selection for this definition through the
        // RandomTrackSelection.Factory target.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.b, definition);
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        // Builds the track info list for one renderer from the DefaultTrackSelector.Parameters
        // target, the renderer index, the track group and its format-support flags.
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.b, rendererIndex, trackGroup, formatSupport);
    }

    @Override // androidx.webkit.WebViewCompat.WebViewStartUpCallback
    public final void onSuccess(WebViewStartUpResult webViewStartUpResult) {
        // The target is itself a WebViewStartUpCallback, so this object relays the start-up result
        // to that other callback through WebViewCompat.
        WebViewCompat.c((WebViewCompat.WebViewStartUpCallback) this.b, webViewStartUpResult);
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result result) {
        // Relays the finished login result to the LoginFragment target.
        LoginFragment.c((LoginFragment) this.b, result);
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public final void onCompleted(ImageResponse imageResponse) {
        // Relays the completed image response to the ProfilePictureView target.
        ProfilePictureView.a((ProfilePictureView) this.b, imageResponse);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // The guard runs these bodies as its critical section. Selector 22 cleans up the event
        // store, 23 loads client metrics, 24 runs the uploader helper, and any other value runs
        // the work initializer helper.
        switch (this.a) {
            case 24:
                return Uploader.c((Uploader) this.b);
            case 22:
                return ((EventStore) this.b).cleanUp();
            case 23:
                return ((ClientHealthMetricsStore) this.b).loadClientMetrics();
            default:
                return WorkInitializer.a((WorkInitializer) this.b);
        }
    }

    @Override // com.google.android.material.shape.MaterialShapeDrawable.OnCornerSizeChangeListener
    public final void onCornerSizeChange(float cornerSize) {
        // Reports each new corner size of the shape drawable to the MaterialButton target.
        MaterialButton.b((MaterialButton) this.b, cornerSize);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Returns the drag handle's own boolean result for the accessibility command.
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.b, view, commandArguments);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public final void run(Canvas canvas) {
        // Selector 28 draws through the MaskableFrameLayout target; any other value casts the
        // target to NavigationView.
        switch (this.a) {
            case 28:
                MaskableFrameLayout.b((MaskableFrameLayout) this.b, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.b, canvas);
                return;
        }
    }
}

/*
 * Stores up to four objects and forwards each callback to a static method. The callbacks are
 * track-info creation for DefaultTrackSelector, Facebook login-status completion, Play services
 * task failures for three credential classes and Firestore user values. Only onFailure reads the
 * tag, while the other three always use their single target. The general constructor fills e, b,
 * c, d in argument order, and the second constructor fixes tag 1 with the signal in b and the
 * controller in e.
 */
package androidx.credentials.playservices;

import android.graphics.Point;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.CredentialProviderGetDigitalCredentialController;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.facebook.LoginStatusCallback;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Listener;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class k implements OnFailureListener, DefaultTrackSelector.TrackInfo.Factory, PlatformServiceClient.CompletedListener, Listener {
    public final int a;
    /**
     * Every target receives e as its first argument except onFailure tag 1, where the
     * CancellationSignal in b goes first.
     */
    public final Object e;
    public final Object b;
    public final Object c;
    public final Object d;

    public k(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.a = i;
        this.e = obj;
        this.b = obj2;
        this.c = obj3;
        this.d = obj4;
    }

    /**
     * The stored Parameters, String, int array and Point are passed first, followed by the int,
     * TrackGroup and int array from this call.
     */
    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int i, TrackGroup trackGroup, int[] iArr) {
        return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.e, (String) this.b, (int[]) this.c, (Point) this.d, i, trackGroup, iArr);
    }

    @Override // com.facebook.internal.PlatformServiceClient.CompletedListener
    public final void completed(Bundle bundle) {
        LoginManager.c((String) this.e, (LoginLogger) this.b, (LoginStatusCallback) this.c, (String) this.d, bundle);
    }

    /**
     * Tag 0 reaches CredentialProviderPlayServicesImpl, tag 1 CreatePublicKeyCredentialController
     * and any other value CredentialProviderGetDigitalCredentialController. Each target gets a
     * CancellationSignal, Executor, callback and the exception.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.a) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$ZiuN7M7j6nhSxISGIiu1ycEfVYw((CredentialProviderPlayServicesImpl) this.e, (CancellationSignal) this.b, (Executor) this.c, (CredentialManagerCallback) this.d, exc);
                return;
            case 1:
                CreatePublicKeyCredentialController.$r8$lambda$5eAfHzadQGveufyO3aKVWVJxnYA((CancellationSignal) this.b, (CreatePublicKeyCredentialController) this.e, (Executor) this.c, (CredentialManagerCallback) this.d, exc);
                return;
            default:
                CredentialProviderGetDigitalCredentialController.$r8$lambda$KpO3c7kfkTMjoR8R2Im41hJ_h0o((CredentialProviderGetDigitalCredentialController) this.e, (CancellationSignal) this.b, (Executor) this.c, (CredentialManagerCallback) this.d, exc);
                return;
        }
    }

    /**
     * The delivered value must be a Firestore User; it is passed last, after the client,
     * AtomicBoolean, TaskCompletionSource and AsyncQueue captured at construction.
     */
    @Override // com.google.firebase.firestore.util.Listener
    public final void onValue(Object obj) {
        FirestoreClient.a((FirestoreClient) this.e, (AtomicBoolean) this.b, (TaskCompletionSource) this.c, (AsyncQueue) this.d, (User) obj);
    }

    /**
     * Sets tag 1 so that onFailure reaches CreatePublicKeyCredentialController, and places the
     * signal in b and the controller in e to match that branch's argument order.
     */
    public k(CancellationSignal cancellationSignal, CreatePublicKeyCredentialController createPublicKeyCredentialController, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.a = 1;
        this.b = cancellationSignal;
        this.e = createPublicKeyCredentialController;
        this.c = executor;
        this.d = credentialManagerCallback;
    }
}

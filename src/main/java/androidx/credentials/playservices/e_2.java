/*
 * Adapts the one-argument Kotlin callback that receives a ClearCredentialStateResponse. It
 * forwards the response, with the captured CancellationSignal, Executor and
 * CredentialManagerCallback, to a static helper on CredentialProviderPlayServicesImpl and returns
 * that helper's result.
 */
package androidx.credentials.playservices;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;

import com.google.android.gms.identitycredentials.ClearCredentialStateResponse;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {
    public final CredentialManagerCallback c;
    public final CancellationSignal a;
    public final Executor b;

    public e_2(CancellationSignal signal, Executor executor, CredentialManagerCallback callback) {
        this.a = signal;
        this.b = executor;
        this.c = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CredentialManagerCallback credentialManagerCallback = this.c;
        // The cast lets null through but throws ClassCastException for any other type before the
        // helper runs.
        ClearCredentialStateResponse clearCredentialStateResponse = (ClearCredentialStateResponse) obj;
        return CredentialProviderPlayServicesImpl.$r8$lambda$_0vlfD6MY_ldsWwXllSvmEfvq4E(this.a, this.b, credentialManagerCallback, clearCredentialStateResponse);
    }
}

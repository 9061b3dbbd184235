/*
 * Adapts a one-argument Kotlin callback that receives a Boolean. It passes that value, with the
 * captured CancellationSignal, Executor and CredentialManagerCallback, to a static helper on
 * CredentialProviderPlayServicesImpl and returns the helper's result.
 */
package androidx.credentials.playservices;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class b implements Function1 {
    public final CredentialManagerCallback c;
    public final CancellationSignal a;
    public final Executor b;

    public b(CancellationSignal signal, Executor executor, CredentialManagerCallback callback) {
        this.a = signal;
        this.b = executor;
        this.c = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CredentialManagerCallback credentialManagerCallback = this.c;
        // A null argument passes the cast as null, while a non-Boolean argument throws
        // ClassCastException before the helper is reached.
        Boolean bool = (Boolean) obj;
        return CredentialProviderPlayServicesImpl.$r8$lambda$Ow8hVi4afpOteiCBRVfO5iOWPfQ(this.a, this.b, credentialManagerCallback, bool);
    }
}

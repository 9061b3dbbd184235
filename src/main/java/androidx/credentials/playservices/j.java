/*
 * Kotlin one-argument function that forwards a captured CancellationSignal, Executor and
 * CredentialManagerCallback, plus its argument, to a static method on
 * CredentialProviderPlayServicesImpl.
 */
package androidx.credentials.playservices;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class j implements Function1 {
    public final CancellationSignal a;
    public final Executor b;
    public final CredentialManagerCallback c;

    public j(CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.a = cancellationSignal;
        this.b = executor;
        this.c = credentialManagerCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CredentialManagerCallback credentialManagerCallback = this.c;
        // The argument is cast to Void, so only null passes without a ClassCastException, and the
        // static method's result is returned as is.
        return CredentialProviderPlayServicesImpl.$r8$lambda$McATJhcckTZ1GXTTotrMY9ugoKk(this.a, this.b, credentialManagerCallback, (Void) obj);
    }
}

/*
 * Turns a one-argument Kotlin function call into a static call on
 * CredentialProviderBeginSignInController, pairing the incoming value with a CancellationSignal
 * and controller captured at construction.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import android.os.CancellationSignal;

import com.google.android.gms.auth.api.identity.BeginSignInResult;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    public final CancellationSignal a;
    public final CredentialProviderBeginSignInController b;

    public a_2(CancellationSignal cancellationSignal, CredentialProviderBeginSignInController credentialProviderBeginSignInController) {
        this.a = cancellationSignal;
        this.b = credentialProviderBeginSignInController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CredentialProviderBeginSignInController credentialProviderBeginSignInController = this.b;
        // The argument must be a BeginSignInResult, or the cast throws ClassCastException, and the
        // static method's result goes back to the caller of invoke unchanged.
        return CredentialProviderBeginSignInController.$r8$lambda$_qeeJD1IuuRbEZEQm5xyR6kHQVY(this.a, credentialProviderBeginSignInController, (BeginSignInResult) obj);
    }
}

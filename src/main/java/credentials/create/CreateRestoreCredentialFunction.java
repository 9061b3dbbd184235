/*
 * Wraps the context of one restore-credential creation request as a Kotlin one-argument function.
 * The constructor captures the controller, cancellation signal, executor and callback. Later,
 * invoke hands all four, plus the response it receives, to a static helper on the controller class
 * and returns that helper's result.
 */
package credentials.create;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;

import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class CreateRestoreCredentialFunction implements Function1 {
    public final CredentialProviderCreateRestoreCredentialController controller;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final CredentialManagerCallback callback;

    public CreateRestoreCredentialFunction(CredentialProviderCreateRestoreCredentialController credentialProviderCreateRestoreCredentialController, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.controller = credentialProviderCreateRestoreCredentialController;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = credentialManagerCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Casting to CreateRestoreCredentialResponse makes an argument of any other type fail with
        // ClassCastException before the helper runs.
        return CredentialProviderCreateRestoreCredentialController.$r8$lambda$WVkBVzF_I18FXoFuS_v5AStu9YY(this.controller, this.cancellationSignal, this.executor, this.callback, (CreateRestoreCredentialResponse) obj);
    }
}

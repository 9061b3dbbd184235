/*
 * Wraps the context of one restore-credential retrieval request as a Kotlin one-argument function.
 * The constructor stores the controller, cancellation signal, executor and callback in final
 * fields. Later, invoke passes all four, with the response it receives, to a static helper on the
 * controller class and returns whatever that helper returns.
 */
package credentials.get;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class GetRestoreCredentialFunction implements Function1 {
    public final CredentialProviderGetRestoreCredentialController controller;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final CredentialManagerCallback callback;

    public GetRestoreCredentialFunction(CredentialProviderGetRestoreCredentialController credentialProviderGetRestoreCredentialController, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.controller = credentialProviderGetRestoreCredentialController;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = credentialManagerCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast to GetRestoreCredentialResponse means an argument of another type throws
        // ClassCastException and the helper never runs.
        return CredentialProviderGetRestoreCredentialController.$r8$lambda$_SPHn8dMOHFuaIZtnyUln6LjxrY(this.controller, this.cancellationSignal, this.executor, this.callback, (GetRestoreCredentialResponse) obj);
    }
}

/*
 * Carries the executor, controller and callback of one credential-state signal request as a Kotlin
 * one-argument function. Its invoke forwards them, with the received response, to a static helper
 * on the controller class and returns that helper's result.
 */
package credentials.signal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class SignalCredentialStateFunction implements Function1 {
    public final Executor executor;
    public final SignalCredentialStateController controller;
    public final CredentialManagerCallback callback;

    public SignalCredentialStateFunction(Executor executor, SignalCredentialStateController signalCredentialStateController, CredentialManagerCallback credentialManagerCallback) {
        this.executor = executor;
        this.controller = signalCredentialStateController;
        this.callback = credentialManagerCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The response is cast to the Play services SignalCredentialStateResponse, not the
        // androidx class with the same simple name, so an argument of any other type throws
        // ClassCastException.
        return SignalCredentialStateController.$r8$lambda$SvlpUGCw7Sf2FZdJz4gwYbpL5Uo(this.executor, this.controller, this.callback, (SignalCredentialStateResponse) obj);
    }
}

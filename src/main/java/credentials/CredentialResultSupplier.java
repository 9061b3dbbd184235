/*
 * Holds an executor, a callback and a credential response so they can be handed later to one of
 * two helpers that take all three. Wrapping them as a no-argument Kotlin function lets the call be
 * passed around as a Function0 value. invoke returns the chosen helper's result as it is.
 */
package credentials;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class CredentialResultSupplier implements Function0 {
    public final CredentialManagerCallback callback;
    // Selects which controller lambda this instance forwards to.
    public final int classId;
    public final Executor executor;
    public final GetCredentialResponse response;

    public CredentialResultSupplier(Executor executor, CredentialManagerCallback callback, GetCredentialResponse response, int classId) {
        this.classId = classId;
        this.executor = executor;
        this.callback = callback;
        this.response = response;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A classId of 0 routes to ResponseUtils.Companion and any other value to
        // CredentialProviderGetRestoreCredentialController. Each invoke calls the helper again, so
        // invoking twice repeats that call with the same three values.
        switch (this.classId) {
            case 0:
                return ResponseUtils.Companion.$r8$lambda$YP4ZQ9JLCp3HyecrcwWw0iX1oz8(this.executor, this.callback, this.response);
            default:
                return CredentialProviderGetRestoreCredentialController.$r8$lambda$Z3gW9g50p9XEOKgE52qomU0ozMw(this.executor, this.callback, this.response);
        }
    }
}

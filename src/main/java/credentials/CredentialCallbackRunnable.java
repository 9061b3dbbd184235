/*
 * Carries a credential callback and a credential response so a single Runnable can hand both to
 * one of two helpers when it runs, for instance on an executor. The classId picks the helper, and
 * both stored values go to it unchanged.
 */
package credentials;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

public final class CredentialCallbackRunnable implements Runnable {
    public final CredentialManagerCallback callback;
    public final GetCredentialResponse response;
    // Selects which controller lambda this instance forwards to.
    public final int classId;

    public CredentialCallbackRunnable(CredentialManagerCallback callback, GetCredentialResponse response, int classId) {
        this.classId = classId;
        this.callback = callback;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 selects the ResponseUtils.Companion helper; every other value, negative ones
        // included, selects the CredentialProviderGetRestoreCredentialController helper.
        switch (this.classId) {
            case 0:
                ResponseUtils.Companion.$r8$lambda$1W9AKfFmVOqptUyD__1gpYOiEGI(this.callback, this.response);
                return;
            default:
                CredentialProviderGetRestoreCredentialController.$r8$lambda$AM0_r91zNK9J3atNxuPjVWW8vJ8(this.callback, this.response);
                return;
        }
    }
}

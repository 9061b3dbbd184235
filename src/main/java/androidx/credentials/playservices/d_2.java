/*
 * Routes Play services task failures back to Credential Manager callers. Each instance captures a
 * CancellationSignal, an Executor, a CredentialManagerCallback and a selector. onFailure passes
 * those three, plus the exception, to a static handler chosen by the selector: 0 for
 * CredentialProviderPlayServicesImpl, 1 for CreateDigitalCredentialController, 2 for the
 * create-restore-credential controller, and any other value for the get-restore-credential
 * controller.
 */
package androidx.credentials.playservices;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

public final class d_2 implements OnFailureListener {
    /**
     * Selector read only in onFailure; any value outside 0 to 2, negatives included, takes the
     * get-restore-credential branch.
     */
    public final int a;
    public final CredentialManagerCallback d;
    public final Executor c;
    public final CancellationSignal b;

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Every branch passes the same arguments in the same order (signal, executor, callback,
        // exception); only the class that receives them changes.
        switch (this.a) {
            case 0: {
                CredentialManagerCallback callback = this.d;
                CredentialProviderPlayServicesImpl.$r8$lambda$tIQ_94nlPLWxMFpmDORzVOSqrss(this.b, this.c, callback, exc);
                return;
            }
            case 1: {
                CredentialManagerCallback callback = this.d;
                CreateDigitalCredentialController.$r8$lambda$EWhdZulNUUkiVmVw1_uydYPTkF4(this.b, this.c, callback, exc);
                return;
            }
            case 2: {
                CredentialManagerCallback callback = this.d;
                CredentialProviderCreateRestoreCredentialController.$r8$lambda$13dZI6bjchbi94h8xynN_tTwxIw(this.b, this.c, callback, exc);
                return;
            }
            default: {
                CredentialManagerCallback callback = this.d;
                CredentialProviderGetRestoreCredentialController.$r8$lambda$TqbbeTb9fc__EvbSQeWDK5KUSzM(this.b, this.c, callback, exc);
                return;
            }
        }
    }

    public d_2(CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback, int i) {
        this.a = i;
        this.b = cancellationSignal;
        this.c = executor;
        this.d = credentialManagerCallback;
    }
}

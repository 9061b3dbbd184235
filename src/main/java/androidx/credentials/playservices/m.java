/*
 * Runnable that passes a stored CredentialManagerCallback and Exception to a static method on one
 * of four credential classes, chosen by the tag.
 */
package androidx.credentials.playservices;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

public final class m implements Runnable {
    public final int a;
    public final CredentialManagerCallback b;
    public final Exception c;

    /**
     * Tag 0 targets CredentialProviderPlayServicesImpl, 1 CreateDigitalCredentialController and 2
     * the create-restore-credential controller. Any other value, negatives included, targets the
     * get-restore-credential controller.
     */
    public m(CredentialManagerCallback credentialManagerCallback, Exception exc, int i) {
        this.a = i;
        this.b = credentialManagerCallback;
        this.c = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are final and read only here, so every call to run delivers the same callback
        // and exception fixed at construction, however many times it runs.
        switch (this.a) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$YStfLpvTYNV4aBlhmDn_sDCQbtg(this.b, this.c);
                return;
            case 1:
                CreateDigitalCredentialController.$r8$lambda$09xW80s2drjns2SKSL7Qh_V2Pco(this.b, this.c);
                return;
            case 2:
                CredentialProviderCreateRestoreCredentialController.$r8$lambda$Fg0cuLMlKiGXI3HJF0PSASZ0whs(this.b, this.c);
                return;
            default:
                CredentialProviderGetRestoreCredentialController.$r8$lambda$ih_X3NAClyuVfhni5ZajlfAFCzk(this.b, this.c);
                return;
        }
    }
}

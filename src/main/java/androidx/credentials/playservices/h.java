/*
 * Zero-argument function that forwards a stored Executor, CredentialManagerCallback and Exception
 * to a static method on one of four credential classes, chosen by the tag.
 */
package androidx.credentials.playservices;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class h implements Function0 {
    public final int a;
    public final Executor b;
    public final CredentialManagerCallback c;
    public final Exception d;

    /**
     * This three-argument form fixes the tag at 0 and so always routes to
     * CredentialProviderPlayServicesImpl; its parameter list puts the exception first.
     */
    public h(Exception exc, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.a = 0;
        this.d = exc;
        this.b = executor;
        this.c = credentialManagerCallback;
    }

    /**
     * Tag 1 reaches CreateDigitalCredentialController and tag 2 the create-restore-credential
     * controller. Any value other than 0, 1 or 2 reaches the get-restore-credential controller.
     */
    public h(Executor executor, CredentialManagerCallback credentialManagerCallback, Exception exc, int i) {
        this.a = i;
        this.b = executor;
        this.c = credentialManagerCallback;
        this.d = exc;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                // Case 0 passes the exception first, matching the three-argument constructor;
                // every other case passes executor, callback, exception in that order.
                return CredentialProviderPlayServicesImpl.$r8$lambda$ZTOmcSIYlhRw0U7DeRTc4rOhVj0(this.d, this.b, this.c);
            case 1:
                return CreateDigitalCredentialController.$r8$lambda$Ly__WZ_kcxZdO_AS1BlFXaLWV_s(this.b, this.c, this.d);
            case 2:
                return CredentialProviderCreateRestoreCredentialController.$r8$lambda$zpwR_bI_yeldhlG7ygJcF2M8QvI(this.b, this.c, this.d);
            default:
                return CredentialProviderGetRestoreCredentialController.$r8$lambda$BbJmZGGCaHaOn3mv1V4ahkmTNzg(this.b, this.c, this.d);
        }
    }
}

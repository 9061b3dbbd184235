/*
 * Runnable that calls a static helper with a captured CredentialManagerCallback, the helper being
 * chosen by an integer selector. Selectors 0 to 6 go to CredentialProviderPlayServicesImpl, 7 and
 * 8 to CreatePublicKeyCredentialController, 9 to GetCredentialController, 10 to
 * ResponseUtils.Companion, and any other value to SignalCredentialStateController. As a Runnable,
 * an instance can be handed to an Executor, so the helper runs wherever that executor runs it.
 */
package androidx.credentials.playservices;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

public final class g implements Runnable {
    /**
     * Selector set once in the constructor and read on every run, so the same instance always
     * calls the same helper.
     */
    public final int a;
    public final CredentialManagerCallback b;

    @Override // java.lang.Runnable
    public final void run() {
        // Read once before the switch; every branch passes only this callback, with no result or
        // exception value.
        CredentialManagerCallback credentialManagerCallback = this.b;
        switch (this.a) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$5b_NZniORttBMkbFQZx_nT7Z9tM(credentialManagerCallback);
                return;
            case 1:
                CredentialProviderPlayServicesImpl.$r8$lambda$VaWGKHMq8i7_ItapkC_lFK107fk(credentialManagerCallback);
                return;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$DfT1zIu2fR0eiSNwtnuBSJy7kq8(credentialManagerCallback);
                return;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$4jXvrTRoERmCISXRfwXYkLdVeEA(credentialManagerCallback);
                return;
            case 4:
                CredentialProviderPlayServicesImpl.$r8$lambda$33t67ADGbdHQ3I8DmDG2pssxk8c(credentialManagerCallback);
                return;
            case 5:
                CredentialProviderPlayServicesImpl.$r8$lambda$AHEPAGD45_gIS5fVQxoF8ULId_Y(credentialManagerCallback);
                return;
            case 6:
                CredentialProviderPlayServicesImpl.$r8$lambda$CzTvhVIglA1BRk85Mc5RmIPn_9A(credentialManagerCallback);
                return;
            case 7:
                CreatePublicKeyCredentialController.$r8$lambda$6M0KRaoH119jhRKh3psRrc4csUI(credentialManagerCallback);
                return;
            case 8:
                CreatePublicKeyCredentialController.$r8$lambda$_GN4umxeS5F6UHRnHcrIXy5uhhE(credentialManagerCallback);
                return;
            case 9:
                GetCredentialController.$r8$lambda$A5wmlNLcHNUTTt7tF_BpaFtIJOo(credentialManagerCallback);
                return;
            case 10:
                ((ResponseUtils.Companion) null).$r8$lambda$Bu7Ve_NkPtKJ_JSK5NOh4ur2G5U(credentialManagerCallback);
                return;
            // The default catches any selector outside 0 to 10, negatives included.
            default:
                SignalCredentialStateController.$r8$lambda$iqP5xvfMWXofaHXV9xd1sTYiplA(credentialManagerCallback);
                return;
        }
    }

    public g(CredentialManagerCallback credentialManagerCallback, int i) {
        this.a = i;
        this.b = credentialManagerCallback;
    }
}

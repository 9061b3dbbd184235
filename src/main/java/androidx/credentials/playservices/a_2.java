/*
 * Bundles an Executor and a CredentialManagerCallback with an integer selector, so one Function0
 * class can stand in for eleven different no-argument callbacks. The constructor fixes the
 * selector. invoke passes the executor and callback to a static helper chosen by that selector: 0
 * to 6 go to CredentialProviderPlayServicesImpl, 7 and 8 to CreatePublicKeyCredentialController, 9
 * to GetCredentialController, and any other value to ResponseUtils.Companion.
 */
package androidx.credentials.playservices;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {
    /**
     * Selector read by invoke; it is set once in the constructor, so each instance always takes
     * the same branch.
     */
    public final int a;
    public final CredentialManagerCallback c;
    /**
     * invoke never runs anything on this executor; it only passes it on to the chosen helper
     * together with the callback.
     */
    public final Executor b;

    public a_2(Executor executor, CredentialManagerCallback callback, int i) {
        this.a = i;
        this.b = executor;
        this.c = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: an instance built with i = 8 calls the second
        // CreatePublicKeyCredentialController helper, while i = 42 or i = -1 falls through to the
        // default branch.
        switch (this.a) {
            case 0:
                return CredentialProviderPlayServicesImpl.$r8$lambda$xgrl6ZZEG6yNGAU_HQNbfaxXN8I(this.b, this.c);
            case 1:
                return CredentialProviderPlayServicesImpl.$r8$lambda$QvOelUGELUhdbebsz0JNQi0EPSQ(this.b, this.c);
            case 2:
                return CredentialProviderPlayServicesImpl.$r8$lambda$MiksCaiwjpjIlIYDBOYHqFL7e0U(this.b, this.c);
            case 3:
                return CredentialProviderPlayServicesImpl.$r8$lambda$eVaj6yutp5b8RJaCjG_XQir2E_g(this.b, this.c);
            case 4:
                return CredentialProviderPlayServicesImpl.$r8$lambda$JZ7_F9FVJO3n2WcYQPDVrrhw_bM(this.b, this.c);
            case 5:
                return CredentialProviderPlayServicesImpl.$r8$lambda$NtY9OuW7eKpnH_d74UfVq3kORa4(this.b, this.c);
            case 6:
                return CredentialProviderPlayServicesImpl.$r8$lambda$9dU4ecS1lr3_qO62mrUUM7zGmhM(this.b, this.c);
            case 7:
                return CreatePublicKeyCredentialController.$r8$lambda$2dXEBSpVvPiss1fLB_Tru1342Gs(this.b, this.c);
            case 8:
                return CreatePublicKeyCredentialController.$r8$lambda$JzPp6u0vFxBT7amXBQo7hAjU7hk(this.b, this.c);
            case 9:
                return GetCredentialController.$r8$lambda$rE6XMHZGxZyRyYgvwQx1lvROGmw(this.b, this.c);
            default:
                return ((ResponseUtils.Companion) null).$r8$lambda$WVfR8zP8KRUovgGI__JoJr82HRY(this.b, this.c);
        }
    }
}

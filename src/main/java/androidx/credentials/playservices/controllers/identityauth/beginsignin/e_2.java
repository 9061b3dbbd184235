/*
 * Zero-argument Kotlin function that passes a stored CredentialProviderBeginSignInController and
 * GetCredentialException to one of two static methods on that controller, chosen by the tag field.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import androidx.credentials.exceptions.GetCredentialException;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final int a;
    public final CredentialProviderBeginSignInController b;
    public final GetCredentialException c;

    public e_2(CredentialProviderBeginSignInController credentialProviderBeginSignInController, GetCredentialException getCredentialException, int i) {
        this.a = i;
        this.b = credentialProviderBeginSignInController;
        this.c = getCredentialException;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Tag 0 picks the first method, and any other value, not only 1, picks the second; both
        // receive the controller first and the exception second.
        switch (this.a) {
            case 0:
                return CredentialProviderBeginSignInController.$r8$lambda$2UD_RHfg9cTeAm2jLmyhZdS1olQ(this.b, this.c);
            default:
                return CredentialProviderBeginSignInController.$r8$lambda$KhRx7qB_azGyA3HwZponk8q2_rE(this.b, this.c);
        }
    }
}

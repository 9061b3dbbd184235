/*
 * Runnable that delivers a stored GetCredentialException through one of three static methods on
 * CredentialProviderBeginSignInController, picked by the tag, so the call happens on whatever
 * thread eventually runs it.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import androidx.credentials.exceptions.GetCredentialException;

public final class g implements Runnable {
    public final int a;
    public final CredentialProviderBeginSignInController b;
    public final GetCredentialException c;

    public g(CredentialProviderBeginSignInController credentialProviderBeginSignInController, GetCredentialException getCredentialException, int i) {
        this.a = i;
        this.b = credentialProviderBeginSignInController;
        this.c = getCredentialException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Tags 0 and 1 pick the first two targets, and 2 along with every other value, negatives
        // included, falls to the third. Each target gets the controller in b and then the
        // exception in c.
        switch (this.a) {
            case 0:
                CredentialProviderBeginSignInController.$r8$lambda$VEIHRWTrXRCVqNwdb6g1E9whkbg(this.b, this.c);
                return;
            case 1:
                CredentialProviderBeginSignInController.$r8$lambda$MM0pM0QeQsK_XH2ubHUVeCjnZ_0(this.b, this.c);
                return;
            default:
                CredentialProviderBeginSignInController.$r8$lambda$Plh4iDmc6u7ajcZnPRjMN1EZu9w(this.b, this.c);
                return;
        }
    }
}

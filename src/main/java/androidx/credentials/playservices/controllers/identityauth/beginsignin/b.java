/*
 * Bundles eighteen unrelated two-argument callbacks into one Function2, and the integer tag fixed
 * at construction selects which one runs. invoke casts both arguments to the types its chosen
 * target expects and returns that target's result unchanged. Tags 0 to 7 take a CancellationSignal
 * and a Function0 and reach the credential controllers. Tags 8 to 16 reach layout, audience,
 * coroutine-context and weak-map helpers, and every other value, including negatives and 17, lands
 * in the SafeCollector branch.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

import com.urbanairship.android.layout.Thomas;
import com.urbanairship.android.layout.display.DisplayArgs;
import com.urbanairship.audience.CompoundAudienceSelector;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

public final class b implements Function2 {
    /**
     * Selects the branch in invoke; because it is final, one instance forwards to the same target
     * on every call.
     */
    public final int a;

    public b(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Tag and argument types must agree: an instance built with 9 expects two Boolean values,
        // and passing a String would throw ClassCastException at the cast before any target runs.
        switch (this.a) {
            case 0:
                // Tags 0 through 7 all take a CancellationSignal followed by a Function0; only the
                // class that receives them differs.
                return CredentialProviderBeginSignInController.$r8$lambda$s7gLnk0tya07XH5YR16e_nLUe5Y((CancellationSignal) obj, (Function0) obj2);
            case 1:
                return CredentialProviderCreatePasswordController.$r8$lambda$4xsE6_U8LdShzJF3hGdYEfLpzLA((CancellationSignal) obj, (Function0) obj2);
            case 2:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$2HjwAtxekOufSUPFX5duZGbr2_s((CancellationSignal) obj, (Function0) obj2);
            case 3:
                return CredentialProviderGetSignInIntentController.$r8$lambda$2JnOX4lfJWytLDIv3mbXNALxy_g((CancellationSignal) obj, (Function0) obj2);
            case 4:
                return CreateDigitalCredentialController.$r8$lambda$J1htrB2uNdrJnHrX43CVgGEgs7o((CancellationSignal) obj, (Function0) obj2);
            case 5:
                return CreatePasswordCredentialController.$r8$lambda$Quqqj6qbZSWGgsJrcTRm9MJ7N5o((CancellationSignal) obj, (Function0) obj2);
            case 6:
                return CreatePublicKeyCredentialController.$r8$lambda$uNYywg7u0Ju2PbfZaAH3uLb_Bsk((CancellationSignal) obj, (Function0) obj2);
            case 7:
                return ((ResponseUtils.Companion) null).$r8$lambda$4xDG5tuFzF9vPvJ3Fz0XD1ZPNoc((CancellationSignal) obj, (Function0) obj2);
            case 8:
                // Tag 8 expects a Context and a DisplayArgs, and tags 9 and 10 expect two Boolean
                // values. Tags 11 to 14 expect a String, CoroutineContext or Boolean, then a
                // CoroutineContext.Element.
                return Thomas.b((Context) obj, (DisplayArgs) obj2);
            case 9:
                return CompoundAudienceSelector.a((Boolean) obj, (Boolean) obj2);
            case 10:
                return CompoundAudienceSelector.b((Boolean) obj, (Boolean) obj2);
            case 11:
                return CombinedContext.b((String) obj, (CoroutineContext.Element) obj2);
            case 12:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 13:
                return CoroutineContextKt.c((Boolean) obj, (CoroutineContext.Element) obj2);
            case 14:
                return CoroutineContextKt.b((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 15:
                // Tags 15 and 16 pass both arguments on without casts, so values of any type reach
                // the target.
                return ConcurrentWeakMap.a(obj, obj2);
            case 16:
                return ConcurrentWeakMap.b(obj, obj2);
            default:
                // Every tag not listed above reaches this branch and needs an Integer followed by
                // a CoroutineContext.Element.
                return SafeCollector.a((Integer) obj, (CoroutineContext.Element) obj2);
        }
    }
}

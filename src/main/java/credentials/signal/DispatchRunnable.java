/*
 * Lets several unrelated deferred calls share one Runnable type. Each instance stores two
 * arguments and an integer selector, and run picks a static target by that selector and passes it
 * the two arguments, cast to the types that target expects. Instances share no state, and the
 * selector and arguments are fixed at construction.
 */
package credentials.signal;

import android.view.View;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.SignalCredentialStateResponse;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.facebook.appevents.aam.MetadataViewObserver;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerContext;

public final class DispatchRunnable implements Runnable {
    // Selects which of the bundled tasks this instance runs.
    public final int classId;
    /**
     * First argument of the selected call; its runtime type must match the cast used by the chosen
     * case.
     */
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                SignalCredentialStateController.$r8$lambda$U3ILLa3_hc1ZtJAGyY4cPI9wWZM((CredentialManagerCallback) this.first, (SignalCredentialStateResponse) this.second);
                return;
            case 1:
                FragmentStrictMode.b((FragmentStrictMode.Policy) this.first, (Violation) this.second);
                return;
            case 2:
                FragmentStrictMode.a((String) this.first, (Violation) this.second);
                return;
            case 3:
                MetadataViewObserver.a((View) this.first, (MetadataViewObserver) this.second);
                return;
            // Every selector outside 0 to 3, negative ones included, lands here, so the arguments
            // are then cast to CancellableContinuation and HandlerContext.
            default:
                HandlerContext.a((CancellableContinuation) this.first, (HandlerContext) this.second);
                return;
        }
    }
}

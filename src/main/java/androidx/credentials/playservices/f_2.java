/*
 * Carries up to five captured objects and a selector, so one class can act as a Play services
 * failure listener, a CallbackToFutureAdapter resolver and a task continuation. The two
 * six-argument constructors store their arguments in different fields. The callback one puts the
 * callback in b, the executor in c and the signal in d. The generic one puts its third argument in
 * d, its fourth in c and its fifth in b. The five-argument constructor fixes the selector at 3 and
 * stores what attachCompleter needs. Only onFailure reads the selector.
 */
package androidx.credentials.playservices;

import android.os.CancellationSignal;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;
import androidx.lifecycle.MutableLiveData;
import androidx.work.OperationKt;
import androidx.work.Tracer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class f_2 implements Continuation, CallbackToFutureAdapter.Resolver, OnFailureListener {
    public final int a;
    /**
     * Each method casts these fields to the types it expects, so building an instance with one
     * constructor and calling a method meant for another fails with ClassCastException.
     */
    public final Object e;
    public final Object f;
    public final Object b;
    public final Object c;
    public final Object d;

    public f_2(Executor executor, Tracer tracer, String label, Function0 block, MutableLiveData state) {
        this.a = 3;
        this.c = executor;
        this.e = tracer;
        this.f = label;
        this.d = block;
        this.b = state;
    }

    public f_2(Object obj, Object other, CredentialManagerCallback credentialManagerCallback, Executor executor, CancellationSignal cancellationSignal, int i) {
        this.a = i;
        this.e = obj;
        this.f = other;
        this.b = credentialManagerCallback;
        this.c = executor;
        this.d = cancellationSignal;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Selector 0 hands the failure and its ClearCredentialStateRequest to
        // CredentialProviderPlayServicesImpl, 1 goes to CreatePasswordCredentialController, and
        // any other value to GetCredentialController. In that default branch e holds the request
        // and f the controller, the reverse of case 1.
        switch (this.a) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$xkC7fgGfodJKtmFaQIa3aFn5f5k((CredentialProviderPlayServicesImpl) this.e, (ClearCredentialStateRequest) this.f, (CancellationSignal) this.d, (Executor) this.c, (CredentialManagerCallback) this.b, exc);
                return;
            case 1:
                CreatePasswordCredentialController.$r8$lambda$SEpUh_c8eTMDMYxewKGgD95FbXo((CreatePasswordCredentialController) this.e, (CreatePasswordRequest) this.f, (CredentialManagerCallback) this.b, (Executor) this.c, (CancellationSignal) this.d, exc);
                return;
            default:
                GetCredentialController.$r8$lambda$TQX2ZrS59LpBRnV6cJA_BHM6Wp8((GetCredentialRequest) this.e, (GetCredentialController) this.f, (CredentialManagerCallback) this.b, (Executor) this.c, (CancellationSignal) this.d, exc);
                return;
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Passes the completer, with the stored executor, tracer, label, block and state LiveData,
        // to OperationKt, which is given the completer so it can settle the returned future.
        return OperationKt.a((Executor) this.c, (Tracer) this.e, (String) this.f, (Function0) this.d, (MutableLiveData) this.b, completer);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Reads d as a Task and c as a Date, matching the generic constructor's third and fourth
        // arguments, and passes the finished task last.
        return ConfigFetchHandler.a((ConfigFetchHandler) this.e, (Task) this.f, (Task) this.d, (Date) this.c, (Map) this.b, task);
    }

    public f_2(Object first, Object second, Object third, Object fourth, Object fifth, int i) {
        this.a = i;
        this.e = first;
        this.f = second;
        this.d = third;
        this.c = fourth;
        this.b = fifth;
    }
}

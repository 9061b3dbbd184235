/*
 * Receives the completion of a Graph API request and, using the integer id given at construction,
 * forwards the stored list together with the response to a report handler.
 */
package instrument.crash;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class CrashReportCallback implements GraphRequest.Callback {
    public final int id;
    public final List list;

    public CrashReportCallback(List list, int i) {
        this.id = i;
        this.list = list;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        switch (this.id) {
            case 0:
                // Id 0 goes to ANRHandler; every other id takes the default branch.
                ANRHandler.b(this.list, response);
                return;
            default:
                ((CrashHandler.Companion) null).a(this.list, response);
                return;
        }
    }
}

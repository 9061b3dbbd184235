/*
 * Handles a Graph API request's completion by passing the stored argument and the response to one
 * of two report routines, chosen by the id fixed at construction.
 */
package instrument.report;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class ReportCompletionCallback implements GraphRequest.Callback {
    public final int id;
    /**
     * Its runtime type must suit the id: an InstrumentData for id 0 and an ArrayList for any other
     * id, or the cast in onCompleted throws.
     */
    public final Object argument;

    public ReportCompletionCallback(Object obj, int i) {
        this.id = i;
        this.argument = obj;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        switch (this.id) {
            case 0:
                ExceptionAnalyzer.a((InstrumentData) this.argument, response);
                return;
            default:
                ErrorReportHandler.a((ArrayList) this.argument, response);
                return;
        }
    }
}

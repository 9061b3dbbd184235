/*
 * A no-argument function pairing a captured long with one captured object whose type the selector
 * fixes: a String for engine helper p, an Http2Connection for 1, a RealWebSocket otherwise.
 */
package com.urbanairship.automation.engine;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.concurrent.Lockable;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

public final class j implements Function0 {
    public final int a;
    public final long b;
    public final Object c;

    /**
     * Stores the Lockable in c, which branches 1 and above cast to Http2Connection or
     * RealWebSocket; the long passes through unchanged.
     */
    public j(Lockable lockable, long l, int i) {
        this.a = i;
        this.c = lockable;
        this.b = l;
    }

    @Override
    public final Object invoke() {
        long l = this.b;
        Object obj = this.c;
        switch (this.a) {
            case 0:
                return AutomationEngine.p(l, (String) obj);
            case 1:
                return Http2Connection.e((Http2Connection) obj, l);
            default:
                return RealWebSocket.d((RealWebSocket) obj, l);
        }
    }

    /**
     * Fixes selector 0, so c holds the String that AutomationEngine.p receives.
     */
    public j(long l, String str) {
        this.a = 0;
        this.b = l;
        this.c = str;
    }
}

/*
 * Groups small static helpers that throw an exception or cast a value, plus one object that serves
 * at once as a Glide supplier, a Facebook Graph request creator and a Facebook feature callback.
 * The id field matters only to the feature callback: onCompleted uses it to choose which static
 * handler receives the enabled flag. createPostRequest and get ignore it and always forward to the
 * same target. None of the throw helpers returns normally, so code after a call to one is never
 * reached.
 */
package androidx.work.impl.utils;

import android.app.ApplicationExitInfo;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapFactory;
import com.bumptech.glide.util.GlideSuppliers;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;

import org.json.JSONObject;

public final class ResultDispatcher implements GlideSuppliers.GlideSupplier, FacebookSdk.GraphRequestCreator, FeatureManager.Callback {
    // Selects which callback target this instance forwards to.
    public final int id;

    public ResultDispatcher(int id) {
        this.id = id;
    }

    /**
     * A non-null object of another type raises ClassCastException, while null passes through as
     * null.
     */
    public static ApplicationExitInfo castToApplicationExitInfo(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    public static void throwRuntimeException(String message) {
        throw new RuntimeException(message);
    }

    /**
     * The message is built with String.format before the exception is created, so a format that
     * needs more arguments than given throws an IllegalFormatException instead of
     * IllegalArgumentException.
     */
    public static void throwIllegalArgumentException(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static void throwIllegalStateException() {
        throw new IllegalStateException();
    }

    public static void throwNullPointerException(String message) {
        throw new NullPointerException(message);
    }

    public static void throwFacebookException(String message) {
        throw new FacebookException(message);
    }

    @Override // com.facebook.FacebookSdk.GraphRequestCreator
    public GraphRequest createPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, GraphRequest.Callback callback) {
        return FacebookSdk.b(accessToken, graphPath, graphObject, callback);
    }

    @Override // com.bumptech.glide.util.GlideSuppliers.GlideSupplier
    public Object get() {
        return GlideBitmapFactory.GainmapDecoderWorkaroundStateCalculator.a();
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public void onCompleted(boolean enabled) {
        // Ids 9 to 13 route to FacebookSdk handlers and ids 14 to 28 to AppEventsManager$start$1
        // handlers. Every other value, including ids below 9, reaches the default branch, so an id
        // of 3 and an id of 29 both end in AppEventsManager$start$1.m.
        switch (this.id) {
            case 9:
                FacebookSdk.g(enabled);
                return;
            case 10:
                FacebookSdk.f(enabled);
                return;
            case 11:
                FacebookSdk.a(enabled);
                return;
            case 12:
                FacebookSdk.c(enabled);
                return;
            case 13:
                FacebookSdk.h(enabled);
                return;
            case 14:
                AppEventsManager$start$1.j(enabled);
                return;
            case 15:
                AppEventsManager$start$1.k(enabled);
                return;
            case 16:
                AppEventsManager$start$1.i(enabled);
                return;
            case 17:
                AppEventsManager$start$1.o(enabled);
                return;
            case 18:
                AppEventsManager$start$1.c(enabled);
                return;
            case 19:
                AppEventsManager$start$1.e(enabled);
                return;
            case 20:
                AppEventsManager$start$1.a(enabled);
                return;
            case 21:
                AppEventsManager$start$1.h(enabled);
                return;
            case 22:
                AppEventsManager$start$1.d(enabled);
                return;
            case 23:
                AppEventsManager$start$1.b(enabled);
                return;
            case 24:
                AppEventsManager$start$1.g(enabled);
                return;
            case 25:
                AppEventsManager$start$1.l(enabled);
                return;
            case 26:
                AppEventsManager$start$1.f(enabled);
                return;
            case 27:
                AppEventsManager$start$1.p(enabled);
                return;
            case 28:
                AppEventsManager$start$1.n(enabled);
                return;
            default:
                AppEventsManager$start$1.m(enabled);
                return;
        }
    }
}

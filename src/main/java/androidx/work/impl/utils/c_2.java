package androidx.work.impl.utils;

import com.qualadex.android.Debug;

/**
 * The shrinker's outlined reporting calls that the view bindings and Analytics share: both only
 * report the message and let the caller go on (a binding then returns null for the missing view).
 */
public final class c_2 {

    private c_2() {
    }

    public static void f(String message) {
        Debug.e(message);
    }

    public static void c(String message) {
        Debug.w(message);
    }
}

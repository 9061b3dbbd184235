/*
 * Builds each log line from the calling class's simple name and method, read off the stack, plus
 * an optional printf-style message, and sends it to logcat at verbose, warning or error level
 * under one tag. Every public method calls caller() itself, so the caller always sits at the same
 * stack depth. w and e also pass a trailing Throwable argument to logcat, which then prints its
 * stack trace under the message.
 */
package com.qualadex.android;

import android.util.Log;

import java.util.Locale;

/**
 * Trace output for the whole app: printf-style messages to logcat under one tag, prefixed with
 * the calling class and method so that a trace reads like a call log.
 */
public final class Debug {

    private static final String TAG = "Qualadex";

    private Debug() {
    }

    public static void v() {
        Log.v(TAG, caller());
    }

    public static void v(Object message) {
        Log.v(TAG, caller() + ": " + message);
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, caller() + ": " + format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, caller() + ": " + format(format, args), throwableOf(args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, caller() + ": " + format(format, args), throwableOf(args));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, caller() + ": " + throwable, throwable);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            // Locale.US keeps numbers formatted the same whatever the device language is. Extra
            // arguments with no matching specifier, such as a trailing Throwable, are ignored by
            // String.format. For example, w("failed %s", name, e) logs "failed " plus the name,
            // followed by e's stack trace.
            return String.format(Locale.US, format, args);
        } catch (java.util.IllegalFormatException e) {
            // A message that is not a format string is still worth seeing.
            return format;
        }
    }

    // A trailing Throwable after the format arguments is logged with its stack trace.
    private static Throwable throwableOf(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] caller(), [1] the Debug method, [2] its caller
        if (stack.length > 2) {
            // Index 2 holds only while each public method calls caller() directly. A helper placed
            // between them would shift it and log the helper's name instead. A frame of
            // com.qualadex.android.DiscussionHelper.send becomes "DiscussionHelper.send".
            String cls = stack[2].getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1) + "." + stack[2].getMethodName();
        }
        return "";
    }
}

/*
 * Drives the whole app under Robolectric as a printed walkthrough, with no assertions. It starts a
 * BackendServer, publishes its URL through the NetworkClient system property, and opens the
 * activity the package's launch intent names. It then follows whichever activity each screen
 * starts next. For every screen it advances the main looper until a next intent appears or twenty
 * seconds pass, prints the screen's visible texts, and moves on. The walk stops after four screens
 * or when a screen starts nothing. The property and the server are always cleaned up in finally,
 * so a later run in the same JVM finds no leftover URL.
 */
package com.qualadex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualadex.android.network.NetworkClient;
import com.qualadex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's run command: the app in its host. Starts the stand-in server, launches the
 * launcher's activity through the launcher intent and follows the screens the app opens,
 * printing each one and the texts it shows. Not part of the test suite (no "Test" in its name).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Port 0 lets the server take any free port, and url() then reports the address actually
        // bound.
        BackendServer server = BackendServer.start(0);
        System.setProperty(NetworkClient.BACKEND_URL_PROPERTY, server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            AppHost.prepareDevice();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The cap of four bounds the walk even if screens keep starting each other. A null
            // next intent, meaning nothing started within the wait, ends it early.
            for (int screen = 0; intent != null && screen < 4; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The class name in the intent's component is loaded and built with that same
                // intent, so each screen sees the extras its predecessor sent.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                Intent next = null;
                for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                    // Idling the main looper in 200 ms steps moves Robolectric's clock forward, so
                    // delayed work such as timers runs between checks.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    next = shadowOf(activity).getNextStartedActivity();
                }
                StringBuilder texts = new StringBuilder();
                collectTexts(activity.getWindow().getDecorView(), texts);
                System.out.println("screen reached: " + type.getSimpleName() + texts);
                intent = next;
            }
        } finally {
            System.clearProperty(NetworkClient.BACKEND_URL_PROPERTY);
            server.stop();
        }
    }

    /**
     * Depth-first walk that appends each non-empty TextView text on its own indented line. A view
     * that is not VISIBLE is left out together with its whole subtree, because the return comes
     * before its children are visited.
     */
    static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

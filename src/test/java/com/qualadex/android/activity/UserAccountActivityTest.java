/*
 * Builds the account screen from the intent FragmentFactory makes for a splash-style start. It
 * then checks which fragment sits in the container before and after tapping log in. splashIntent
 * captures that intent from a throwaway activity. currentFragment reads the fragment now in
 * R.id.container, so each check sees the latest transaction.
 */
package com.qualadex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qualadex.android.AppHost;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.fragment.SignInFragment;
import com.qualadex.android.fragment.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screen opened the way the splash screen opens it for a signed-out user: it shows
 * the welcome screen, and "log in" there leads to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    @Test
    public void welcomeLeadsToSignIn() {
        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class, splashIntent()).setup().get();
        // setup runs the lifecycle up to resumed, but fragment work posted to the main looper runs
        // only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(currentFragment(activity) instanceof WelcomeFragment);
        AppHost.waitForText(activity, "Study smarter");
        AppHost.waitForText(activity, "Practice questions, flashcards and lessons in one place.");

        View logIn = activity.findViewById(R.id.log_in);
        assertNotNull("the welcome screen has no log in button", logIn);
        AppHost.tap(logIn);

        Fragment fragment = currentFragment(activity);
        assertTrue("expected the sign-in screen, got " + fragment, fragment instanceof SignInFragment);
        assertNotNull(activity.findViewById(R.id.forgot_password));
        // The cast assumes the Google button is an ImageView; a missing drawable fails with this
        // message.
        assertNotNull("the Google button shows no picture", ((ImageView) activity.findViewById(R.id.google_button)).getDrawable());
    }

    /**
     * The intent SplashActivity starts for a signed-out user (user action 105, the welcome screen).
     */
    private static Intent splashIntent() {
        // A plain Activity is enough as the caller, because its shadow records what it starts.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // The nulls and 105 are passed as given; the empty Intent adds no extras.
        FragmentFactory.startUserAccountActivityForResults(splash, new Intent(), null, null, 105);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(UserAccountActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Fragment currentFragment(UserAccountActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

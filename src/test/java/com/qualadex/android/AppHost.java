/*
 * Drives the app under Robolectric the way a device and a user would. prepareDevice must run
 * first: it clears process-wide singletons and sets up providers, network and battery. The flow
 * helpers then walk splash, account, questionnaire and home, while runRequestedSync,
 * runScheduledJob and runEnqueuedWork do what the sync manager and job scheduler would. Everything
 * waits by polling: idle lets the main looper run, and each wait loop gives up after a wall-clock
 * limit and then fails through an assertion. signInOnThisDevice, sampleContentWith and startServer
 * prepare the server side and the stored user.
 */
package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.sync.SyncContentAdapter;
import com.qualadex.android.sync.SyncUtils;
import com.qualadex.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host's part of a run, shared by RunApp and the tests that start the app: what a device
 * has before the app's first line runs, and the user's way through the first screens.
 */
public final class AppHost {

    /**
     * Only static helpers; no instances.
     */
    private AppHost() {
    }

    /**
     * Android creates the manifest's providers at process start (Robolectric only when something
     * queries one), and a device is online over Wi-Fi and has a battery.
     */
    public static void prepareDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // Each test is a new process: the start-up initializers (WorkManager's among them) run
        // again on this one's application instead of keeping what an earlier test made.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        // Both of WorkManager's static instances go, so the next getInstance builds one for this
        // application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        // The process lifecycle starts at CREATED, with no activity counted, and follows this
        // application's activities.
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Zero started and resumed activities, with pause and stop already sent, is the state of a
        // process that shows nothing yet; the first activity start then moves it on.
        ReflectionHelpers.setField(process, "startedCounter", 0);
        ReflectionHelpers.setField(process, "resumedCounter", 0);
        ReflectionHelpers.setField(process, "pauseSent", true);
        ReflectionHelpers.setField(process, "stopSent", true);
        // Clearing the flag lets LifecycleDispatcher's one-time set-up run again and hook this
        // application's activities.
        ReflectionHelpers.<AtomicBoolean>getStaticField(LifecycleDispatcher.class, "initialized").set(false);
        // Each pair is a provider class and its authority; setupContentProvider creates each one
        // and runs its onCreate now, as a process start would, instead of on a first query.
        String[][] providers = {
                {"androidx.startup.InitializationProvider", context.getPackageName() + ".androidx-startup"},
                {"com.urbanairship.AirshipStartupProvider", context.getPackageName() + ".airship.startup"}};
        for (String[] provider : providers) {
            try {
                Robolectric.setupContentProvider(Class.forName(provider[0]).asSubclass(ContentProvider.class), provider[1]);
            } catch (ClassNotFoundException e) {
                // A provider class that cannot be loaded stops the run here.
                throw new IllegalStateException(e);
            }
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The active network reports internet, validated and Wi-Fi, so capability checks see a
        // working Wi-Fi link.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Sticky, so a registerReceiver call with a null receiver returns it at once; level 80 of
        // scale 100 reads as 80 percent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The launcher's intent, started as the launcher does. */
    public static ActivityController<SplashActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest has no launcher entry or it isn't SplashActivity.
        assertNotNull("no launcher activity in the manifest", launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /**
     * A new user from the launcher: the splash, sign up, the onboarding questionnaire (first
     * answer each step, or the one that reads the given answer), and the home screen it opens,
     * with the server's content synced.
     */
    public static HomeWidgetActivity signUpToHome(String firstName, String email) {
        return signUpToHome(launch().get(), firstName, email);
    }

    /** The same from a splash that is already showing, such as the one the app starts itself. */
    public static HomeWidgetActivity signUpToHome(SplashActivity splash, String firstName, String email) {
        return signUpToHome(splash, firstName, email, null);
    }

    public static HomeWidgetActivity signUpToHome(SplashActivity splash, String firstName, String email, String answer) {
        // The splash opens the account screen for a result; this waits for that request.
        ShadowActivity.IntentForResult account = nextStarted(splash);
        // The sync the app asks for around this time runs here, before sign-up, so the server's
        // content is synced first.
        runRequestedSync();
        assertEquals(UserAccountActivity.class.getName(), account.intent.getComponent().getClassName());
        UserAccountActivity accountActivity = Robolectric.buildActivity(UserAccountActivity.class, account.intent).setup().get();
        idle();
        tap(accountActivity.findViewById(R.id.sign_up));
        ((TextView) accountActivity.findViewById(R.id.first_name)).setText(firstName);
        ((TextView) accountActivity.findViewById(R.id.email)).setText(email);
        ((TextView) accountActivity.findViewById(R.id.password)).setText("open-sesame");
        tap(accountActivity.findViewById(R.id.continue_button));
        // Up to 20 s of looper turns, ending early once the account screen finishes after sign-up.
        for (long end = System.currentTimeMillis() + 20000; !accountActivity.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue("sign up did not finish the account screen", accountActivity.isFinishing());
        // Hands the account screen's result code to the splash with no data, as returning from it
        // would.
        shadowOf(splash).receiveResult(account.intent, shadowOf(accountActivity).getResultCode(), null);
        ShadowActivity.IntentForResult next = nextStarted(splash);
        // Anything but home is taken as the questionnaire.
        if (!next.intent.getComponent().getClassName().equals(HomeWidgetActivity.class.getName())) {
            Activity questions = start(next.intent);
            // At most eight passes; each taps an answer when the answer list shows rows, then the
            // begin button when shown, and the loop stops once the questionnaire finishes.
            for (int step = 0; step < 8 && !questions.isFinishing(); step++) {
                View answers = questions.findViewById(R.id.answers);
                if (answers instanceof ViewGroup && answers.isShown() && ((ViewGroup) answers).getChildCount() > 0) {
                    // With an answer given, waits for a row whose text contains it; otherwise
                    // takes the first row.
                    tap(answer != null ? waitForText(answers, answer) : ((ViewGroup) answers).getChildAt(0));
                    idleMs(300);
                }
                View begin = questions.findViewById(R.id.begin_button);
                if (begin != null && begin.isShown()) {
                    tap(begin);
                }
                idleMs(500);
            }
            // The questionnaire's result code and intent go back to the splash, and the splash's
            // next start must then be home.
            shadowOf(splash).receiveResult(next.intent, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
            next = nextStarted(splash);
        }
        assertEquals(HomeWidgetActivity.class.getName(), next.intent.getComponent().getClassName());
        // Empties the application's started list so a later nextStarted() sees only what comes
        // after home.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the splash and the sign-up started is behind us
        }
        HomeWidgetActivity home = (HomeWidgetActivity) start(next.intent);
        // Gives home two seconds of wall time to load before the caller looks at it.
        idleMs(2000);
        return home;
    }

    /** Builds, starts and resumes the activity an intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name its class; a class that isn't an Activity fails at asSubclass.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows the app as it starts its launcher's activity again in a cleared task, as signing out
     * does: the system ends the screens shown so far (Robolectric keeps them resumed, with their
     * receivers, and keeps one list of what any activity started for a result), then shows the
     * new splash.
     */
    public static SplashActivity followRestart() {
        // Intents started before the new splash are read and dropped.
        Intent restart = nextStarted();
        while (!SplashActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = nextStarted();
        }
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A copy, since pausing and destroying change the registry's resumed list while it is
        // walked.
        for (Activity shown : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            // Pause, stop, destroy, in the order the system ends a screen; performStop is hidden,
            // so it is called by reflection with finishing false.
            instrumentation.callActivityOnPause(shown);
            ReflectionHelpers.callInstanceMethod(Activity.class, shown, "performStop",
                    ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "clear task"));
            instrumentation.callActivityOnDestroy(shown);
            // Emptying each ended screen's started-for-result list keeps a later
            // nextStarted(activity) from returning what those screens started.
            while (shadowOf(shown).getNextStartedActivityForResult() != null) {
                // what the ended screens started is behind us
            }
        }
        return (SplashActivity) start(restart);
    }

    /** Runs the main looper until the activity starts another one. */
    public static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity.IntentForResult next = null;
        // Polls for up to 30 s; reading the next started intent also removes it from the list.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /** Runs the main looper until anything in the app starts an activity. */
    public static Intent nextStarted() {
        Intent next = null;
        // The same poll on the application's list, for up to 20 s, across every activity.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Runs the content sync the app asked for, as the system's sync manager does. */
    public static void runRequestedSync() {
        Account account = SyncUtils.getContentAccount();
        // Status stays null or has no requests until the app asks for a sync on this account and
        // authority.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, DatabaseContract.CONTENT_AUTHORITY);
        // The request can come a moment after the account screen has started.
        for (long end = System.currentTimeMillis() + 10000; (status == null || status.syncRequests == 0) && System.currentTimeMillis() < end; ) {
            idle();
            status = ShadowContentResolver.getStatus(account, DatabaseContract.CONTENT_AUTHORITY);
        }
        assertTrue("the app asked for no sync", status != null && status.syncRequests > 0);
        // A fresh adapter syncs on the test thread with the extras the app asked with, no provider
        // client and a throwaway SyncResult.
        new SyncContentAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(account, status.syncExtras,
                DatabaseContract.CONTENT_AUTHORITY, null, new SyncResult());
    }

    /**
     * Runs the scheduled jobs of a job service as the system does when their time comes, and
     * drops each from the scheduler once it has finished.
     */
    public static void runScheduledJob(Class<? extends JobService> service) {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Every pending job of that service runs once.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) {
                runJob(service, job.getId(), job.getExtras());
                // Cancelled after running so a later call won't run it again; idle then lets what
                // it posted run.
                scheduler.cancel(job.getId());
                idle();
            }
        }
    }

    /**
     * Runs WorkManager's work of that unique name as the system does when its time comes: the
     * job WorkManager scheduled starts its job service with the work's id. (Robolectric keeps no
     * job that WorkManager schedules in its own namespace, and WorkManager's clock never passes a
     * delay.)
     */
    public static void runEnqueuedWork(String uniqueWorkName) throws Exception {
        // get() blocks until WorkManager's query returns.
        for (WorkInfo work : WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(uniqueWorkName).get()) {
            PersistableBundle extras = new PersistableBundle();
            // The work's id and generation go in the extras under the keys WorkManager's job
            // service reads; the job id itself is 0.
            extras.putString("EXTRA_WORK_SPEC_ID", work.getId().toString());
            extras.putInt("EXTRA_WORK_SPEC_GENERATION", work.getGeneration());
            runJob(SystemJobService.class, 0, extras);
        }
    }

    private static void runJob(Class<? extends JobService> service, int jobId, PersistableBundle extras) {
        // create() runs the service's onCreate before the job starts.
        JobService instance = Robolectric.buildService(service).create().get();
        // JobParameters has no public constructor; this one is found by its thirteen parameter
        // types, so the list must match the platform's constructor, and only the job id and extras
        // carry values.
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, jobId), ClassParameter.from(PersistableBundle.class, extras),
                ClassParameter.from(Bundle.class, Bundle.EMPTY), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        // true means the service works on after returning and calls jobFinished later, so this
        // polls up to 20 s for it; false means it has finished already.
        if (instance.onStartJob(parameters)) {
            for (long end = System.currentTimeMillis() + 20000; !shadowOf(instance).getIsJobFinished() && System.currentTimeMillis() < end; ) {
                idle();
            }
            assertTrue(service.getSimpleName() + " never finished its job", shadowOf(instance).getIsJobFinished());
        }
    }

    public static void clickWhenShown(Activity activity, int id) {
        tap(waitForView(activity, id));
    }

    public static <T extends View> T waitForView(Activity activity, int id) {
        T view = activity.findViewById(id);
        // Polls for up to 20 s until the view exists and is shown.
        for (long end = System.currentTimeMillis() + 20000; (view == null || !view.isShown()) && System.currentTimeMillis() < end; ) {
            idle();
            view = activity.findViewById(id);
        }
        // Only its existence is asserted; a view that is still hidden comes back, and tap's shown
        // check then fails.
        assertNotNull(activity.getResources().getResourceEntryName(id) + " never showed", view);
        return view;
    }

    /** Waits until the view tree shows the text, and gives back the text view that shows it. */
    public static TextView waitForText(View root, String text) {
        TextView found = null;
        // Polls for up to 20 s; the first shown TextView whose text contains the string wins.
        for (long end = System.currentTimeMillis() + 20000; found == null && System.currentTimeMillis() < end; ) {
            idle();
            found = findText(root, text);
        }
        // The failure message lists the texts the screen does show.
        assertNotNull("no \"" + text + "\" shown but" + texts(root), found);
        return found;
    }

    public static TextView waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown view that holds the text, or the nearest clickable view around it. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    public static void clickText(View root, String text) {
        tap(waitForText(root, text));
    }

    /** Taps a shown view as a finger does: the nearest clickable view around it takes it, if it is enabled. */
    public static void tap(View view) {
        assertTrue("the view is not shown", view.isShown());
        // Climbs to the nearest ancestor with a click listener; with none it stops at the root,
        // whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // A disabled target fails the test instead of ignoring the tap.
        assertTrue("the view is not enabled", view.isEnabled());
        // The listener runs now; idle lets what it posted run.
        view.performClick();
        idle();
    }

    public static TextView findText(View view, String text) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return null;
        }
        // Substring match: "80" finds a view reading "Score 80%".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Children are searched depth first in child order, so an earlier sibling's match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts that, as a reader meets them, the label is followed by the texts of the given views. */
    public static void assertBeside(View root, String label, int... valueIds) {
        // The expected block is the label, then each value's text on a new line after four spaces,
        // and it must appear verbatim in texts(root).
        StringBuilder expected = new StringBuilder(label);
        for (int id : valueIds) {
            // Each id must name a TextView under root; a missing one throws here.
            expected.append("\n    ").append(((TextView) root.findViewById(id)).getText());
        }
        assertTrue(label + " stands apart from its value in" + texts(root), texts(root).contains(expected));
    }

    /**
     * Asserts that each shown view that takes taps shows something: an image its picture or background, a text its word or its icon (as a toolbar action shows).
     * An image button shows its picture (the theme's frame alone is none), and an image that the code has marked selected or activated shows one too.
     */
    public static void assertControlsShow(View root) {
        StringBuilder blank = new StringBuilder();
        collectBlankControls(root, blank);
        assertTrue("controls that show nothing:" + blank, blank.length() == 0);
    }

    private static void collectBlankControls(View view, StringBuilder blank) {
        // Hidden views and their children are not checked.
        if (!view.isShown()) {
            return;
        }
        // A control counts as blank in three cases: an ImageButton with no drawable; an ImageView
        // marked selected or activated with neither drawable nor background; or a view with a
        // click listener that is an ImageView with neither, or a TextView other than an EditText
        // with empty text and no compound drawable on any side.
        if (view instanceof ImageButton && ((ImageButton) view).getDrawable() == null
                || view instanceof ImageView && (view.isSelected() || view.isActivated())
                        && ((ImageView) view).getDrawable() == null && view.getBackground() == null
                || view.hasOnClickListeners()
                && (view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null
                || view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() == 0
                        && Arrays.stream(((TextView) view).getCompoundDrawables()).allMatch(Objects::isNull))) {
            // Named by its resource entry, or by its class when it has no id.
            blank.append(' ').append(view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBlankControls(((ViewGroup) view).getChildAt(i), blank);
            }
        }
    }

    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        RunApp.collectTexts(root, texts);
        return texts.toString();
    }

    public static void idle() {
        // Runs the main looper tasks due within the next 200 ms of looper time; the yield gives
        // background threads a turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.yield();
    }

    public static void idleMs(long ms) {
        // Bounded by wall time, and each pass moves the looper clock on by 200 ms, so looper time
        // runs ahead of ms.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /**
     * Registers an account on the server and keeps it on this device as the signed-in user, with
     * the server's token or, when one is given, another.
     */
    public static int signInOnThisDevice(String email, String token) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The response must carry id, email, first_name and authentication_token.
        JsonObject json = JsonParser.parseString(post("registrations",
                "{\"user\":{\"first_name\":\"Sam\",\"email\":\"" + email + "\",\"password\":\"open-sesame\"}}"))
                .getAsJsonObject();
        UserAsset user = new UserAsset();
        user.setId(json.get("id").getAsInt());
        user.setEmail(json.get("email").getAsString());
        user.setFirstName(json.get("first_name").getAsString());
        // A given token replaces the server's.
        user.setAuthenticationToken(token != null ? token : json.get("authentication_token").getAsString());
        // Saved first, then made the active user by id.
        AssetHelper.saveUser(context, user);
        UserHelper.setActiveUser(context, user.getId());
        return user.getId();
    }

    /**
     * The shipped sample content with the lists of a test's resource file added to it, and the
     * given widgets first on the home dashboard.
     */
    public static JsonObject sampleContentWith(Class<?> test, String resource, int... homeWidgetIds) throws IOException {
        JsonObject content;
        JsonObject added;
        // The shipped file is read from a path relative to the working directory; the resource is
        // found through the test class.
        try (Reader shipped = Files.newBufferedReader(new File("stubs/com/qualadex/backend/content.json").toPath());
             Reader extra = new InputStreamReader(test.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            content = JsonParser.parseReader(shipped).getAsJsonObject();
            added = JsonParser.parseReader(extra).getAsJsonObject();
        }
        // Only array values merge: entries are appended to the list under the same key, a missing
        // key starts an empty list, duplicates stay and other values are ignored.
        for (Map.Entry<String, JsonElement> list : added.entrySet()) {
            if (list.getValue().isJsonArray()) {
                if (!content.has(list.getKey())) {
                    content.add(list.getKey(), new JsonArray());
                }
                content.getAsJsonArray(list.getKey()).addAll(list.getValue().getAsJsonArray());
            }
        }
        // The first dashboard's widget list must already exist.
        JsonArray homeWidgets = content.getAsJsonArray("app_dashboards").get(0).getAsJsonObject()
                .getAsJsonArray("app_dashboards_dashboard_widgets");
        // Each id adds one entry with order 0; ids 7 and 9 add {dashboard_widget_id 7, order 0}
        // and {dashboard_widget_id 9, order 0}.
        for (int id : homeWidgetIds) {
            JsonObject widget = new JsonObject();
            widget.addProperty("dashboard_widget_id", id);
            widget.addProperty("order", 0);
            homeWidgets.add(widget);
        }
        return content;
    }

    /** Starts a stand-in server on the given content. */
    public static BackendServer startServer(JsonObject content) throws IOException {
        // The content goes to a temporary file, deleted when the JVM exits.
        File file = File.createTempFile("content", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), content.toString());
        // The property is set only around BackendServer.start, and the finally clears it even when
        // start throws, so a later start won't read this file.
        System.setProperty("qualadex.backend.content", file.getPath());
        try {
            return BackendServer.start(0);
        } finally {
            System.clearProperty("qualadex.backend.content");
        }
    }

    private static String post(String path, String body) throws IOException {
        // The backend URL comes from a system property that must be set before calling; a missing
        // one gives a URL starting with "null", which fails as an IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(NetworkClient.BACKEND_URL_PROPERTY) + "/api/v3/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so a failed request
        // fails the caller.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

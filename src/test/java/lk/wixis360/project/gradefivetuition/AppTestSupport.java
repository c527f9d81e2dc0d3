package lk.wixis360.project.gradefivetuition;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;
import tuitionapi.TuitionApiServer;

/**
 * Shared test set-up: a fresh API stand-in on 127.0.0.1 for every test, with the app's bases
 * pointed at it, and helpers that drive the main looper in bounded steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected TuitionApiServer server;

    private static final Map<Activity, ActivityController<?>> questionScreens = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        useServer(new TuitionApiServer(0));
    }

    @After
    public void stopServer() {
        server.stop();
        questionScreens.clear();
    }

    protected void useServer(TuitionApiServer api) {
        if (server != null) {
            server.stop();
        }
        server = api;
        pointAppAt(api.baseUrl());
    }

    /** Points every base the app requests at the given server (the launcher does the same). */
    public static void pointAppAt(String base) {
        Constant.API_BASE_URL = base;
        Constant.QUESTION_BASE_URL = base;
        Constant.QUIZ_BASE_URL = base;
        Constant.PROFILE_IMAGE_URL = base + "public/";
        Constant.MCQ_QUESTION = base + "mcq/";
        Constant.MCQ_ANSWER = base + "mcq/";
        Constant.MCQ_EXPLANATION = base + "mcq/";
    }

    /**
     * Runs due main-looper tasks in bounded steps (the question screens' count-up reposts itself
     * at once, so a plain idle() would never return) until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            runDueTasks();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main-looper tasks that are due now, in bounded steps. */
    protected static void runDueTasks() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    /**
     * Destroys a question screen as Android does after it finishes, then waits until the main
     * looper idles, which it cannot while the screen's count-up still reposts itself.
     */
    protected static void destroyQuestions(Activity questions) {
        questionScreens.remove(questions).pause().stop().destroy();
        waitUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Presses a button of the latest alert dialog. */
    protected static void pressDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        runDueTasks();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts a question screen up to resumed without idling the looper: once its questions load,
     * its count-up reposts itself at once and an idle would never end.
     */
    protected static <T extends Activity> T startQuestions(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        questionScreens.put(screen.get(), screen);
        return screen.get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        shadowOf(activity).getNextStartedActivity();
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + started[0].getComponent().getClassName());
        }
        return started[0];
    }

    /** Text of the latest toast, read through the custom toast's view where it has one. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null) {
            TextView text = view.findViewById(R.id.toast_error);
            return (text != null ? text : (TextView) view.findViewById(R.id.toast_sussess)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(lastToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Creates an account on the stand-in and stores it as the signed-in user; returns its id. */
    protected static int signedInUser(String name, String email, String password, String contact) throws Exception {
        APIClient.createService("").createUser(new AppUser(name, email, password, contact, "kandy")).execute();
        int id = APIClient.createService("").login(new AppUser(email, password)).execute().body().getUser_id();
        new UserManager(RuntimeEnvironment.getApplication()).setUserData(name, id, null);
        return id;
    }
}

package com.branodex.git.vimukthiapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.branodex.git.vimukthiapp.Activity.LoginActivity1;
import com.branodex.git.vimukthiapp.Activity.MainActivity1;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import apistandin.ApiServer;

/** Base of the screen tests: the API stand-in on a free port, reached through the JVM proxy setting. */
public abstract class TestSupport {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Retrofit hands its callbacks to the main looper only on Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
        server = new ApiServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
    }

    @After
    public void stopServer() {
        // Answers still in flight are handled here: Retrofit's main-thread handler outlives the test, and a
        // late answer would reach the next test's looper with this test's screens and dialogs.
        settle();
        server.stop();
    }

    /** Starts the (stopped or new) stand-in again and points the proxy setting at it. */
    protected void restartServer() {
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets pending answers arrive for a while without waiting on a condition. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through LoginActivity1 as a user would; returns the MainActivity1 it starts, set up. */
    public static MainActivity1 login(String type, String username, String password) {
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        Spinner spinner = login.findViewById(R.id.sp_school);
        spinner.setSelection(type.equals("Club") ? 1 : 2);
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        return startMain();
    }

    public static MainActivity1 startMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity1.class);
        ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class, intent);
        return controller.setup().get();
    }

    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Waits until the container shows a fragment of the given class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        waitFor(() -> type.isInstance(current(activity)) && current(activity).getView() != null);
        return (T) current(activity);
    }

    /** Waits until the list has at least n rows, laid out. */
    public static RecyclerView waitForRows(View root, int id, int n) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        layout(list);
        return list;
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The threads of the timers that are running. */
    static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives LoginActivity1 under Robolectric as a user would: it resolves the launcher intent, picks
 * a login type in the spinner, fills the username and password fields and clicks the login text.
 * Each test then checks which activity starts next, what is stored in the default shared
 * preferences, and which toast or alert dialog appears. Answers come from the server that
 * TestSupport starts before each test, so every check after a click first waits on the main
 * looper. The attempt helper covers logins that must be refused and reports the alert's message,
 * or null when only a toast appears.
 */
package com.branodex.git.vimukthiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.LoginActivity1;
import com.branodex.git.vimukthiapp.Activity.MainActivity1;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test extends TestSupport {

    @Test
    public void launcherStartsLoginFormInsideApplication() {
        // The intent is limited to the app's own package, so resolveActivity can only pick this
        // app's MAIN/LAUNCHER activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity1.class.getName(), info.activityInfo.name);
        // The application class and ACRA state are read before any screen exists, so both must
        // come from application startup alone.
        assertEquals(VimukthiApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertTrue(ACRA.isInitialised());

        LoginActivity1 activity = Robolectric.buildActivity(LoginActivity1.class, launcher).setup().get();
        // Three entries: the tests use position 1 for Club and 2 for Ambassador. Position 0, the
        // default, gives the "Select Login Type" toast below.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.sp_school)).getCount());
        assertTrue(activity.findViewById(R.id.etUsername) instanceof EditText);
        assertEquals("Login", ((TextView) activity.findViewById(R.id.tvLogin)).getText().toString());
    }

    @Test
    public void skipOpensMainAsGuest() {
        LoginActivity1 activity = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        activity.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity1.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes, so going back from main does not return to it.
        assertTrue(activity.isFinishing());
        // A guest keeps "type" unset, which MainActivity1Test reads as the guest menu.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("type", null));
    }

    @Test
    public void ambassadorLoginStoresProfile() {
        // login waits until the form starts its next activity, then builds MainActivity1 itself,
        // because Robolectric does not launch started activities.
        MainActivity1 main = login("Ambassador", "amb1", "pass1");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("amb", prefs.getString("type", null));
        assertEquals("101", prefs.getString("club_id", null));
        assertTrue(prefs.getString("ambassador_name", "").length() > 0);
        assertEquals("12", prefs.getString("district_id", null));
    }

    @Test
    public void refusedLoginsStayOnTheForm() {
        // a pending club and an ambassador not approved get the approval dialog; a wrong password a toast
        assertEquals("Please contact administrator for your approval", attempt("Club", "pending1", "pass1"));
        assertEquals("Please contact administrator for your approval", attempt("Ambassador", "amb2", "pass2"));
        // A wrong password shows no AlertDialog, so attempt returns null and the reason is in the
        // toast.
        assertNull(attempt("Club", "club1", "wrong"));
        assertEquals("Incorrect Username or Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksTypeUsernameAndPassword() {
        LoginActivity1 activity = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        EditText username = activity.findViewById(R.id.etUsername);
        EditText password = activity.findViewById(R.id.etPassword);
        username.setText("club1");
        password.setText("pass1");
        // Both fields are filled, so the toast can only come from the type check.
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals("Select Login Type", ShadowToast.getTextOfLatestToast());

        ((Spinner) activity.findViewById(R.id.sp_school)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so idle lets the activity see
        // the chosen type before the next click.
        idle();
        username.setText("");
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals("Enter Username", username.getError().toString());

        username.setText("club1");
        password.setText("");
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals("Enter Password", password.getError().toString());
        // Any request the clicks may have sent gets time to be answered, so the null on the next
        // line is not just an answer that came late.
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Tries a login that must not open the main screen; returns the dialog's message, if one shows. */
    private String attempt(String type, String username, String password) {
        // refusedLoginsStayOnTheForm calls this three times, so the previous call's dialog must
        // not count as the latest.
        ShadowDialog.reset();
        LoginActivity1 activity = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((Spinner) activity.findViewById(R.id.sp_school)).setSelection(type.equals("Club") ? 1 : 2);
        idle();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        // The reset comes after setup and the spinner change, so only a toast caused by the click
        // satisfies the wait below.
        ShadowToast.reset();
        activity.findViewById(R.id.tvLogin).performClick();
        // The wait runs the looper for at most 400 rounds of 10 ms before it fails.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A toast-only refusal leaves no AlertDialog, so the method returns null.
        if (!(dialog instanceof AlertDialog)) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}

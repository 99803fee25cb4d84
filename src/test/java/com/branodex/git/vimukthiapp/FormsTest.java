/*
 * Robolectric tests drive MainActivity1 through the create, report, profile and settings forms and
 * check what each one does. Each test types into fields, chooses rows in picker dialogs, answers
 * the photo picker and taps submit. It then asserts the toast, the field error, the fragment shown
 * next or what server.reports() recorded. Each test begins either as a guest through startMain or
 * after login with a user type, name and password, and the expected texts (for example club id "1"
 * for club1) come from the data those logins reach. The private helpers at the end open screens
 * from the options menu, read text and errors, and feed PNG-backed content Uris to the app.
 */
package com.branodex.git.vimukthiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.LoginActivity1;
import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Dialog.CountryDialog;
import com.branodex.git.vimukthiapp.Dialog.DistrictDialog;
import com.branodex.git.vimukthiapp.Dialog.InstitutionDialog;
import com.branodex.git.vimukthiapp.Dialog.StateDialog;
import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment;
import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment;
import com.branodex.git.vimukthiapp.Fragments.AddClubActivityFragment1;
import com.branodex.git.vimukthiapp.Fragments.AddClubFragment;
import com.branodex.git.vimukthiapp.Fragments.AmbassadorProfileFragment;
import com.branodex.git.vimukthiapp.Fragments.CreateNewFragment;
import com.branodex.git.vimukthiapp.Fragments.EditAmbassadorProfileFragment;
import com.branodex.git.vimukthiapp.Fragments.HomeFragmentnew;
import com.branodex.git.vimukthiapp.Fragments.ReportFragment1;
import com.branodex.git.vimukthiapp.Fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormsTest extends TestSupport {
    /**
     * Decoded once from base64. photo() registers these bytes as the stream behind every fake
     * content Uri, so any image the app reads from a picked Uri is PNG data.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Test
    public void createNewOffersGuestAddClubAndReportAndCloses() {
        MainActivity1 main = startMain();
        View create = open(main, R.id.menu_create, CreateNewFragment.class);
        // As a guest the first tile reads "Add Club". After a Club login the same tile reads "Add
        // Activity", as the third test checks.
        assertEquals("Add Club", text(create, R.id.txtname));
        create.findViewById(R.id.llactivity).performClick();
        waitForFragment(main, AddClubFragment.class);
        main.onBackPressed();
        // Going back re-shows CreateNewFragment, so its view is fetched again from the fragment
        // now current instead of reusing the earlier reference.
        create = waitForFragment(main, CreateNewFragment.class).getView();
        create.findViewById(R.id.llreport).performClick();
        waitForFragment(main, ReportFragment1.class);
        main.onBackPressed();
        // The close icon leaves the create screen and lands on the home fragment.
        waitForFragment(main, CreateNewFragment.class).getView().findViewById(R.id.ivclose).performClick();
        waitForFragment(main, HomeFragmentnew.class);
    }

    @Test
    public void registeredClubIsPendingAndItsLoginAsksForApproval() {
        MainActivity1 main = startMain();
        View v = open(main, R.id.menu_create, CreateNewFragment.class);
        v.findViewById(R.id.llactivity).performClick();
        v = waitForFragment(main, AddClubFragment.class).getView();
        type(v, R.id.edt_club_name, "Hope Club");
        type(v, R.id.edt_institute_name, "Model School");
        type(v, R.id.edt_contact_person, "Anil");
        type(v, R.id.edt_phone1, "9000000001");
        type(v, R.id.edt_email, "hope@mail.example");
        type(v, R.id.edt_username, "hope");
        type(v, R.id.edt_password, "hopepw");
        // Rows are chosen in country, state, district order because the state and district pickers
        // refuse to open until the level above is set. The next asserts show that institution row
        // 1 is "Higher Secondary School", state row 0 is "Kerala" and district row 1 is
        // "Ernakulam".
        pick(main, v.findViewById(R.id.txt_institution), InstitutionDialog.class, 1);
        pick(main, v.findViewById(R.id.txt_country), CountryDialog.class, 0);
        pick(main, v.findViewById(R.id.txt_state), StateDialog.class, 0);
        pick(main, v.findViewById(R.id.txt_district), DistrictDialog.class, 1);
        assertEquals("Higher Secondary School", text(v, R.id.txt_institution));
        assertEquals("Kerala", text(v, R.id.txt_state));
        assertEquals("Ernakulam", text(v, R.id.txt_district));
        // A single photo arrives as the result Intent's data. The iv_photo preview turning visible
        // shows the form handled the result.
        pickPhoto(main, v.findViewById(R.id.tv_photo), new Intent().setData(photo("club")));
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_photo).getVisibility());
        v.findViewById(R.id.tv_submit).performClick();
        // A successful club registration returns to CreateNewFragment and shows the
        // pending-approval toast.
        waitForFragment(main, CreateNewFragment.class);
        assertEquals("Club registered. It awaits the administrator's approval", ShadowToast.getTextOfLatestToast());

        // loginScreen does not wait for the result. For this unapproved club the outcome is an
        // AlertDialog with the approval message, and the login activity does not finish.
        LoginActivity1 login = loginScreen("Club", "hope", "hopepw");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please contact administrator for your approval",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void addedActivityListsUnderTheClubAndOpensWithItsImages() {
        MainActivity1 main = login("Club", "club1", "pass1");
        View v = open(main, R.id.menu_create, CreateNewFragment.class);
        assertEquals("Add Activity", text(v, R.id.txtname));
        v.findViewById(R.id.llactivity).performClick();
        v = waitForFragment(main, AddClubActivityFragment1.class).getView();
        type(v, R.id.edt_heading, "Poster contest");
        type(v, R.id.edt_description, "Students drew posters");
        type(v, R.id.edt_video, "https://www.youtube.com/watch?v=abc123");
        // Two photos are delivered as ClipData, the multi-select form, rather than as Intent data.
        // The form then counts them, giving "2 photos selected".
        ClipData clip = ClipData.newRawUri("", photo("a1"));
        clip.addItem(new ClipData.Item(photo("a2")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        pickPhoto(main, v.findViewById(R.id.tv_photos), picked);
        assertEquals("2 photos selected", text(v, R.id.txt_photo_count));
        v.findViewById(R.id.tv_submit).performClick();
        waitForFragment(main, CreateNewFragment.class);
        assertEquals("Activity added successfully", ShadowToast.getTextOfLatestToast());

        // The new activity shows as row 0 of the activities list. Opening it gives a full view
        // whose ViewPager holds one page per uploaded photo, here 2.
        RecyclerView list = waitForRows(open(main, R.id.menu_activities, ActivityViewFragment.class), R.id.rv_list, 4);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Poster contest", text(row, R.id.tv_title));
        row.findViewById(R.id.rl_layout).performClick();
        View full = waitForFragment(main, ActivityFullViewFragment.class).getView();
        assertEquals("Poster contest", text(full, R.id.txtHeading));
        assertEquals(2, ((ViewPager) full.findViewById(R.id.vpbanner)).getAdapter().getCount());
    }

    @Test
    public void reportIsStoredWithTheClubAndPhoto() {
        MainActivity1 main = login("Club", "club1", "pass1");
        open(main, R.id.menu_create, CreateNewFragment.class).findViewById(R.id.llreport).performClick();
        View v = waitForFragment(main, ReportFragment1.class).getView();
        type(v, R.id.edt_heading, "Drugs sold near school");
        type(v, R.id.edt_description, "Evenings at the bus stop");
        pickPhoto(main, v.findViewById(R.id.tv_photo), new Intent().setData(photo("r")));
        v.findViewById(R.id.tv_submit).performClick();
        waitForFragment(main, CreateNewFragment.class);
        assertEquals("Report submitted successfully", ShadowToast.getTextOfLatestToast());
        // The server keeps each report as a map of form fields. club_id "1" is the club logged in
        // as club1, and the stored image name ends in ".png".
        assertEquals(1, server.reports().size());
        Map<String, String> r = server.reports().get(0);
        assertEquals("1", r.get("club_id"));
        assertEquals("Drugs sold near school", r.get("heading"));
        assertEquals("Evenings at the bus stop", r.get("description"));
        assertTrue(r.get("image").endsWith(".png"));
    }

    @Test
    public void editedAmbassadorProfileShowsTheNewValues() {
        MainActivity1 main = login("Ambassador", "amb1", "pass1");
        View p = open(main, R.id.menu_profile, AmbassadorProfileFragment.class);
        // The profile adds label prefixes such as "Occupation : " and "District : " to the stored
        // values, while the edit form shows the bare phone number.
        assertEquals("Meera Krishnan", text(p, R.id.tvName));
        assertEquals("Occupation : Teacher", text(p, R.id.tvCoordinators));
        p.findViewById(R.id.iv_edit).performClick();
        View v = waitForFragment(main, EditAmbassadorProfileFragment.class).getView();
        assertEquals("9846012345", text(v, R.id.edt_phone));
        type(v, R.id.edt_occupation, "Doctor");
        type(v, R.id.edt_phone, "9000000002");
        pick(main, v.findViewById(R.id.txt_district), DistrictDialog.class, 1);
        v.findViewById(R.id.tv_submit).performClick();
        // After the update the app returns to the profile, which shows the edited occupation,
        // phone and district (row 1, Ernakulam).
        p = waitForFragment(main, AmbassadorProfileFragment.class).getView();
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Occupation : Doctor", text(p, R.id.tvCoordinators));
        assertEquals("9000000002", text(p, R.id.tvContact));
        assertEquals("District : Ernakulam", text(p, R.id.tvlocation));
    }

    @Test
    public void profileActivitiesListsTheAmbassadorsActivities() {
        MainActivity1 main = login("Ambassador", "amb1", "pass1");
        open(main, R.id.menu_profile, AmbassadorProfileFragment.class).findViewById(R.id.tvActivities).performClick();
        View v = waitForFragment(main, ActivityViewFragment.class).getView();
        // amb1 has two activities, and the first row's title is checked.
        RecyclerView list = waitForRows(v, R.id.rv_list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Talk at the school assembly", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }

    @Test
    public void clubChangesPasswordThenLogsInWithIt() {
        changePasswordThenLogIn("Club", "club1");
    }

    @Test
    public void ambassadorChangesPasswordThenLogsInWithIt() {
        changePasswordThenLogIn("Ambassador", "amb1");
    }

    /**
     * Runs for either user type. The user logs in with pass1, changes it to fresh9 in Settings, is
     * sent home with a toast, then logs in again with fresh9; "Login Successfull" is the toast
     * text as the app spells it.
     */
    private void changePasswordThenLogIn(String type, String user) {
        MainActivity1 main = login(type, user, "pass1");
        View v = open(main, R.id.menu_settings, SettingsFragment.class);
        fillPasswords(v, "pass1", "fresh9", "fresh9");
        waitForFragment(main, HomeFragmentnew.class);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        login(type, user, "fresh9");
        assertEquals("Login Successfull", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsChecksFieldsAndShowsWrongOldPasswordAnswer() {
        MainActivity1 main = login("Club", "club1", "pass1");
        View v = open(main, R.id.menu_settings, SettingsFragment.class);
        // Each fillPasswords call submits, so these are five separate submits on the same screen.
        // A blank old, new or re-entered password sets an error on that field. A mismatch shows a
        // toast whose text ends in a space.
        fillPasswords(v, "", "a", "a");
        assertEquals("Enter the old password", error(v, R.id.edt_old));
        fillPasswords(v, "pass1", "", "a");
        assertEquals("Enter the new password", error(v, R.id.edt_new));
        fillPasswords(v, "pass1", "a", "");
        assertEquals("Re-Enter the new password", error(v, R.id.edt_reenter));
        fillPasswords(v, "pass1", "a", "b");
        assertEquals("Enter the same password ", ShadowToast.getTextOfLatestToast());
        fillPasswords(v, "wrong", "a", "a");
        // A wrong old password is rejected only after the request completes, so the test waits for
        // the toast, and the screen stays on Settings.
        waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(main) instanceof SettingsFragment);
    }

    @Test
    public void addClubChecksRequiredFieldsPickerOrderAndTakenUsername() {
        MainActivity1 main = startMain();
        open(main, R.id.menu_create, CreateNewFragment.class).findViewById(R.id.llactivity).performClick();
        View v = waitForFragment(main, AddClubFragment.class).getView();
        // With every field empty, the first complaint is about the club name.
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Club Name", error(v, R.id.edt_club_name));
        type(v, R.id.edt_club_name, "Hope Club");
        type(v, R.id.edt_institute_name, "Model School");
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Select Institution Type", ShadowToast.getTextOfLatestToast());
        // The state and district pickers each refuse to open before the level above is chosen, and
        // toast which level is missing.
        v.findViewById(R.id.txt_state).performClick();
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.txt_district).performClick();
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());
        pick(main, v.findViewById(R.id.txt_institution), InstitutionDialog.class, 0);
        type(v, R.id.edt_contact_person, "Anil");
        type(v, R.id.edt_phone1, "9000000001");
        type(v, R.id.edt_email, "hope@mail.example");
        // With institution, contact, phone and email filled but no location picked, the submit
        // message asks for the district.
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());
        pick(main, v.findViewById(R.id.txt_country), CountryDialog.class, 0);
        pick(main, v.findViewById(R.id.txt_state), StateDialog.class, 0);
        pick(main, v.findViewById(R.id.txt_district), DistrictDialog.class, 0);
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Username", error(v, R.id.edt_username));
        type(v, R.id.edt_username, "club1");
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Password", error(v, R.id.edt_password));
        type(v, R.id.edt_password, "x");
        v.findViewById(R.id.tv_submit).performClick();
        // club1 is an existing username, so the request fails with a toast and the form stays open
        // for correction.
        waitFor(() -> "Username already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(main) instanceof AddClubFragment);
    }

    @Test
    public void activityReportAndProfileFormsFlagMissingFields() {
        MainActivity1 main = login("Ambassador", "amb1", "pass1");
        open(main, R.id.menu_create, CreateNewFragment.class).findViewById(R.id.llactivity).performClick();
        View v = waitForFragment(main, AddClubActivityFragment1.class).getView();
        // Empty activity form: the heading is checked first, then the description.
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Heading", error(v, R.id.edt_heading));
        type(v, R.id.edt_heading, "x");
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Description", error(v, R.id.edt_description));

        open(main, R.id.menu_create, CreateNewFragment.class).findViewById(R.id.llreport).performClick();
        v = waitForFragment(main, ReportFragment1.class).getView();
        type(v, R.id.edt_heading, "x");
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Description", error(v, R.id.edt_description));
        // The report form stopped on the missing description, so nothing reached the server.
        assertTrue(server.reports().isEmpty());

        open(main, R.id.menu_profile, AmbassadorProfileFragment.class).findViewById(R.id.iv_edit).performClick();
        v = waitForFragment(main, EditAmbassadorProfileFragment.class).getView();
        // An email of a single space still gets "Enter Email", so whitespace alone counts as
        // empty.
        type(v, R.id.edt_email, " ");
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Email", error(v, R.id.edt_email));
    }

    // ------------------------------------------------------------------ helpers

    private static View open(MainActivity1 main, int item, Class<? extends Fragment> type) {
        // Finds the item in the menu returned by MainActivity1Test.menu and passes it to
        // onOptionsItemSelected as a tap would. It returns the view of the fragment of the
        // expected type.
        Menu m = MainActivity1Test.menu(main);
        main.onOptionsItemSelected(m.findItem(item));
        return waitForFragment(main, type).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field shows no error, so asserts can compare against either a message
     * or null.
     */
    private static String error(View root, int id) {
        CharSequence e = ((TextView) root.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Replaces the field's text in one setText call; no key or editor action is sent.
     */
    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /**
     * Fills all three fields, then taps submit, so every call is a complete submit attempt.
     */
    private static void fillPasswords(View v, String old, String nw, String again) {
        type(v, R.id.edt_old, old);
        type(v, R.id.edt_new, nw);
        type(v, R.id.edt_reenter, again);
        v.findViewById(R.id.tv_submit).performClick();
    }

    /** Opens a picker dialog with its text field and taps the given row. */
    private static void pick(MainActivity1 main, View opener, Class<? extends Fragment> type, int row) {
        opener.performClick();
        // The picker is a fragment tagged "dialog". The test waits until it is of the requested
        // type and has a view, because the click only starts showing it.
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("dialog");
            return type.isInstance(f) && f.getView() != null;
        });
        View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // Needs row + 1 rows so the target row is bound; for example, row 1 needs 2 rows. The tap
        // goes on textViewName inside the row, and idle() lets the choice reach the form before
        // the caller reads it.
        RecyclerView list = waitForRows(dialog, R.id.rvList, row + 1);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.textViewName).performClick();
        idle();
    }

    /** A content Uri whose bytes are a PNG file. */
    private static Uri photo(String name) {
        // Each name gives a distinct Uri. A fresh ByteArrayInputStream is registered for each Uri
        // because a stream can be read only once.
        Uri uri = Uri.parse("content://photos.example/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(PNG));
        return uri;
    }

    /** Taps the photo button and answers the picker it starts as the user's picker app would. */
    private static void pickPhoto(MainActivity1 main, View button, Intent result) {
        button.performClick();
        // The button must start an ACTION_GET_CONTENT activity for result. The test answers it
        // with RESULT_OK and the given Intent, which carries either data for one photo or ClipData
        // for several.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
    }

    /** LoginActivity1 after a tap on Login, without waiting for its outcome. */
    private static LoginActivity1 loginScreen(String type, String user, String pass) {
        // setup() takes the activity through create, start and resume. Spinner position 1 selects
        // Club and 2 is used for any other type; idle() lets the selection be handled before the
        // username and password fields, found through the decor view, are filled.
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((Spinner) login.findViewById(R.id.sp_school)).setSelection(type.equals("Club") ? 1 : 2);
        idle();
        type(login.getWindow().getDecorView(), R.id.etUsername, user);
        type(login.getWindow().getDecorView(), R.id.etPassword, pass);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }
}

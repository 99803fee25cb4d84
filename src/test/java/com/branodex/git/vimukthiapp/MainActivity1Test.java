/*
 * Checks what MainActivity1 shows for guests and signed-in users, and where its menu items lead.
 * Login state exists only in the default shared preferences, which TestSupport.login fills by
 * going through LoginActivity1. startMain with nothing stored gives a guest. The menu helper
 * builds the options menu the way the activity would, so item visibility can be read directly.
 */
package com.branodex.git.vimukthiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.PopupMenu;

import com.branodex.git.vimukthiapp.Activity.LoginActivity1;
import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Fragments.AboutVimukthiFragment;
import com.branodex.git.vimukthiapp.Fragments.HomeFragmentnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test extends TestSupport {

    @Test
    public void clubLoginStoresProfileAndOpensHome() {
        MainActivity1 main = login("Club", "club1", "pass1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("club", prefs.getString("type", null));
        assertEquals("1", prefs.getString("club_id", null));
        assertEquals("12", prefs.getString("district_id", null));
        // The login screen's success toast is still the latest one after main has been built.
        assertEquals("Login Successfull", ShadowToast.getTextOfLatestToast());
        waitForFragment(main, HomeFragmentnew.class);
    }

    @Test
    public void guestMenuHasNoSignedInScreens() {
        // Robolectric gives each test empty preferences, so this is a guest.
        MainActivity1 main = startMain();
        Menu menu = menu(main);
        assertFalse(menu.findItem(R.id.menu_messages).isVisible());
        assertFalse(menu.findItem(R.id.menu_logout).isVisible());
        assertTrue(menu.findItem(R.id.menu_login).isVisible());
        // The item is handed to onOptionsItemSelected directly, with no view to click.
        main.onOptionsItemSelected(menu.findItem(R.id.menu_about));
        waitForFragment(main, AboutVimukthiFragment.class);
    }

    @Test
    public void signedInMenuAndLogout() {
        MainActivity1 main = login("Ambassador", "amb1", "pass1");
        Menu menu = menu(main);
        assertTrue(menu.findItem(R.id.menu_profile).isVisible());
        assertTrue(menu.findItem(R.id.menu_messages).isVisible());
        assertFalse(menu.findItem(R.id.menu_login).isVisible());
        // Logout clears "type" and "club_id" and starts LoginActivity1.
        main.onOptionsItemSelected(menu.findItem(R.id.menu_logout));
        assertEquals(LoginActivity1.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertNull(prefs.getString("type", null));
        assertNull(prefs.getString("club_id", null));
        // A new MainActivity1 built after logout reads the cleared preferences and offers login
        // again.
        assertTrue(menu(startMain()).findItem(R.id.menu_login).isVisible());
    }

    @Test
    public void clubHasNoProfileAndGuestLoginOpensForm() {
        assertFalse(menu(login("Club", "club1", "pass1")).findItem(R.id.menu_profile).isVisible());
        // Clearing the preferences directly makes the next start a guest without going through
        // logout.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        MainActivity1 guest = startMain();
        guest.onOptionsItemSelected(menu(guest).findItem(R.id.menu_login));
        assertEquals(LoginActivity1.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // Choosing login as a guest also finishes main, so back does not return to it.
        assertTrue(guest.isFinishing());
    }

    /**
     * Runs onCreateOptionsMenu and then onPrepareOptionsMenu, in Android's order, so visibility
     * set in either one is what the tests read.
     */
    static Menu menu(MainActivity1 main) {
        // PopupMenu is used only to get an empty Menu with an inflater. The anchor view does not
        // matter.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.fl_container)).getMenu();
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }
}

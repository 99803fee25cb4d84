/*
 * Hosts the app's single fragment container and switches screens from the options menu. onCreate
 * shows Home once. onPrepareOptionsMenu reads the stored login type each time the menu opens, so
 * item visibility follows the current preferences. onOptionsItemSelected either swaps a new
 * fragment into fl_container on the back stack or, for Login and Logout, clears the login
 * preferences as needed and hands over to the login screen.
 */
package com.branodex.git.vimukthiapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.branodex.git.vimukthiapp.Fragments.AboutVimukthiFragment;
import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment;
import com.branodex.git.vimukthiapp.Fragments.AllClubFragment;
import com.branodex.git.vimukthiapp.Fragments.AmbassadorProfileFragment;
import com.branodex.git.vimukthiapp.Fragments.ContactFragment;
import com.branodex.git.vimukthiapp.Fragments.CreateNewFragment;
import com.branodex.git.vimukthiapp.Fragments.GallaryFragmentNew;
import com.branodex.git.vimukthiapp.Fragments.HomeFragmentnew;
import com.branodex.git.vimukthiapp.Fragments.MessageFragment;
import com.branodex.git.vimukthiapp.Fragments.NewsFragment;
import com.branodex.git.vimukthiapp.Fragments.SettingsFragment;
import com.branodex.git.vimukthiapp.Fragments.TrendingFragment;
import com.branodex.git.vimukthiapp.R;

/**
 * Main screen. Holds every fragment in fl_container, below the action bar, and opens the
 * top-level screens from the options menu. A guest (no "type" preference) gets only the screens
 * that work without a login, and Login instead of Logout.
 */
public class MainActivity1 extends AppCompatActivity {

    /** Every preference key that LoginActivity1 writes, for a club or an ambassador login. */
    private static final String[] LOGIN_KEYS = {"club_id", "type", "club_name", "institute_name",
            "contact_person_name", "contact_number", "contact_number2", "email", "place", "location",
            "district_id", "photo", "con_email", "ambassador_name", "occupation", "ambassador_email",
            "address", "district", "image", "phone"};

    /**
     * Default preferences, set in onCreate before any menu callback reads them;
     * AddClubActivityFragment1 reads club_id and type from the same store.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, and replacing here would discard it. Home is not put on the back stack, so Back
        // from Home leaves the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new HomeFragmentnew()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to be shown, so a login or logout made since the last
        // open is reflected.
        String type = prefs.getString("type", null);
        boolean loggedIn = type != null;
        menu.findItem(R.id.menu_activities).setVisible(loggedIn);
        menu.findItem(R.id.menu_messages).setVisible(loggedIn);
        menu.findItem(R.id.menu_settings).setVisible(loggedIn);
        // The && keeps equalsIgnoreCase from running on a null type; "amb", "AMB" and other
        // casings all show the profile item.
        menu.findItem(R.id.menu_profile).setVisible(loggedIn && type.equalsIgnoreCase("amb"));
        menu.findItem(R.id.menu_logout).setVisible(loggedIn);
        menu.findItem(R.id.menu_login).setVisible(!loggedIn);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_home: fragment = new HomeFragmentnew(); break;
            case R.id.menu_about: fragment = new AboutVimukthiFragment(); break;
            case R.id.menu_clubs: fragment = new AllClubFragment(); break;
            case R.id.menu_trending: fragment = new TrendingFragment(); break;
            case R.id.menu_gallery: fragment = new GallaryFragmentNew(); break;
            case R.id.menu_news: fragment = new NewsFragment(); break;
            case R.id.menu_contact: fragment = new ContactFragment(); break;
            case R.id.menu_create: fragment = new CreateNewFragment(); break;
            case R.id.menu_activities: fragment = new ActivityViewFragment(); break;
            case R.id.menu_messages: fragment = new MessageFragment(); break;
            case R.id.menu_settings: fragment = new SettingsFragment(); break;
            case R.id.menu_profile: fragment = new AmbassadorProfileFragment(); break;
            case R.id.menu_logout:
                // Only the keys in LOGIN_KEYS are removed, so any other preference survives
                // logout. commit writes synchronously, so the login screen started next already
                // sees the cleared values.
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : LOGIN_KEYS) {
                    editor.remove(key);
                }
                editor.commit();
                openLogin();
                return true;
            case R.id.menu_login:
                openLogin();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Each pick creates a fresh fragment on the back stack, so Back walks through earlier
        // screens; picking the same item twice stacks two copies.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
        return true;
    }

    /**
     * finish removes this screen, so Back from the login screen does not return to a menu built
     * for the old login state.
     */
    private void openLogin() {
        startActivity(new Intent(MainActivity1.this, LoginActivity1.class));
        finish();
    }
}

/*
 * Robolectric tests that drive MainActivity1 the way a user would: a menu item opens a fragment,
 * the fragment loads from the local API server, and the test waits for rows, texts, WebView data
 * or started intents. The helpers open, row, click, search and waitForCount build on waiting and
 * layout routines inherited from TestSupport and on list helpers imported from
 * TrendingGalleryTest. Paging checks rely on the server answering ten rows per page; some tests
 * add activities through the API or change the server's data in place before a screen asks for it,
 * and a few stop the server to force a failure.
 */
package com.branodex.git.vimukthiapp;

import static com.branodex.git.vimukthiapp.TrendingGalleryTest.IMG;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.holder;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.items;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.list;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.recycled;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.ActivityAdapter;
import com.branodex.git.vimukthiapp.Adapter.AllClubsAdapter;
import com.branodex.git.vimukthiapp.Adapter.TestimonialAdapter;
import com.branodex.git.vimukthiapp.Dialog.ClubsDialog;
import com.branodex.git.vimukthiapp.Fragments.AboutVimukthiFragment;
import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment;
import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment;
import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment4;
import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment_new;
import com.branodex.git.vimukthiapp.Fragments.AllAmbassadorShowingFragment;
import com.branodex.git.vimukthiapp.Fragments.AllClubFragment;
import com.branodex.git.vimukthiapp.Fragments.AllClubShowingFragment;
import com.branodex.git.vimukthiapp.Fragments.ContactFragment;
import com.branodex.git.vimukthiapp.Pojo.ActivityDetail;
import com.branodex.git.vimukthiapp.Pojo.MessagePublic;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistandin.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ClubsAboutContactTest extends TestSupport {

    /**
     * Selects the menu item through onOptionsItemSelected, as a tap would, then waits until a
     * fragment of the given type is shown and returns it typed, so callers can read its view
     * directly.
     */
    private static <T extends Fragment> T open(MainActivity1 main, int menuId, Class<T> type) {
        main.onOptionsItemSelected(MainActivity1Test.menu(main).findItem(menuId));
        return waitForFragment(main, type);
    }

    /**
     * The id must name a TextView, or a subclass such as EditText, inside root; otherwise the
     * lookup or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of view id in row pos, after a fresh layout. */
    private static String row(RecyclerView list, int pos, int id) {
        // Scrolling and forcing a layout first makes the row bound, since
        // findViewHolderForAdapterPosition returns null for rows not laid out and the next line
        // would then throw.
        list.scrollToPosition(pos);
        layout(list);
        return text(list.findViewHolderForAdapterPosition(pos).itemView, id);
    }

    private static void click(RecyclerView list, int pos, int id) {
        list.scrollToPosition(pos);
        layout(list);
        // An id of 0 clicks the whole row, the way the list screens open an item; any other id
        // clicks that child view.
        View item = list.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    private static int count(RecyclerView list) {
        // A list without an adapter yet counts as zero rows, so polling can begin before the
        // fragment sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void search(View root, int id, String key) {
        EditText box = root.findViewById(id);
        // Setting the text is followed by firing IME_ACTION_SEARCH on the box, as the keyboard's
        // search key would.
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until the list shows exactly n rows, the app's progress dialog gone. */
    private static RecyclerView waitForCount(View root, int id, int n) {
        RecyclerView list = root.findViewById(id);
        // Both parts must hold: the row count matches and the latest dialog is hidden, so a count
        // seen while a load is still in progress does not end the wait.
        waitFor(() -> count(list) == n && !ShadowDialog.getLatestDialog().isShowing());
        // The extra layout and settle let any late page or refresh land, and the assert then fails
        // if the count moved away from n.
        layout(list);
        settle();
        assertEquals(n, count(list));
        return list;
    }

    private RecyclerView clubs(MainActivity1 main) {
        // Opens the club list from the menu and waits for its first ten rows, one page; later
        // tests count on more clubs beyond it.
        return waitForRows(open(main, R.id.menu_clubs, AllClubFragment.class).getView(), R.id.rv_list, 10);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void clubOpensItsActivitiesAndAnActivityItsImages() {
        // Started without a login, so the club list and the club's activities are the public
        // screens.
        MainActivity1 main = startMain();
        RecyclerView clubs = clubs(main);
        assertEquals("Bright Minds Club", row(clubs, 0, R.id.tv_title));
        assertEquals("Thiruvananthapuram", row(clubs, 0, R.id.tv_district));
        assertEquals("Ernakulam", row(clubs, 1, R.id.tv_district));

        // Clicking the whole first row opens that club's activities, of which the server holds
        // three.
        click(clubs, 0, 0);
        View acts = waitForFragment(main, ActivityViewFragment4.class).getView();
        RecyclerView list = waitForCount(acts, R.id.rv_list, 3);
        assertEquals("Plastic-free campus drive", row(list, 0, R.id.tv_title));
        assertEquals("Essay writing contest", row(list, 2, R.id.tv_title));

        click(list, 0, 0);
        View full = waitForFragment(main, ActivityFullViewFragment.class).getView();
        assertEquals("Plastic-free campus drive", text(full, R.id.txtHeading));
        // The expected date text, leading space included, must match exactly.
        assertEquals(" 03 12,2019", text(full, R.id.date));
        ViewPager pager = full.findViewById(R.id.vpbanner);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager must be visible and hold two pages for this activity.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void clubSeesOwnActivitiesAndPicksAnotherClub() {
        // Logged in with the Club role, the activities menu first shows the signed-in club's own
        // list.
        MainActivity1 main = login("Club", "club1", "pass1");
        View own = open(main, R.id.menu_activities, ActivityViewFragment.class).getView();
        RecyclerView list = waitForCount(own, R.id.rv_list, 3);
        assertEquals("Plastic-free campus drive", row(list, 0, R.id.tv_title));

        // Tapping the club field opens a picker; choosing its second row brings back an activities
        // screen titled with that club and loaded with its two activities.
        own.findViewById(R.id.edt_select_club).performClick();
        RecyclerView clubs = waitForRows(waitForFragment(main, AllClubShowingFragment.class).getView(), R.id.rvList, 2);
        assertEquals("Green Wave Club", row(clubs, 1, R.id.textViewName));
        click(clubs, 1, R.id.textViewName);

        View other = waitForFragment(main, ActivityViewFragment.class).getView();
        assertEquals("Green Wave Club", text(other, R.id.edt_select_club));
        list = waitForCount(other, R.id.rv_list, 2);
        assertEquals("Awareness rally through the town", row(list, 0, R.id.tv_title));
        assertEquals("Sports day against drugs", row(list, 1, R.id.tv_title));
    }

    @Test
    public void ambassadorSeesOwnActivitiesAndPicksAnotherAmbassador() {
        // The same flow for the Ambassador role uses the ambassador field and picker; the chosen
        // second ambassador has one activity.
        MainActivity1 main = login("Ambassador", "amb1", "pass1");
        View own = open(main, R.id.menu_activities, ActivityViewFragment.class).getView();
        RecyclerView list = waitForCount(own, R.id.rv_list, 2);
        assertEquals("Talk at the school assembly", row(list, 0, R.id.tv_title));
        assertEquals("Counselling camp", row(list, 1, R.id.tv_title));

        own.findViewById(R.id.edt_select_ambassador).performClick();
        View pick = waitForFragment(main, AllAmbassadorShowingFragment.class).getView();
        RecyclerView ambassadors = waitForCount(pick, R.id.rvList, 2);
        assertEquals("Salim Ahammed", row(ambassadors, 1, R.id.textViewName));
        click(ambassadors, 1, R.id.textViewName);

        View other = waitForFragment(main, ActivityViewFragment.class).getView();
        assertEquals("Salim Ahammed", text(other, R.id.edt_select_ambassador));
        list = waitForCount(other, R.id.rv_list, 1);
        assertEquals("Parents' meet awareness session", row(list, 0, R.id.tv_title));
    }

    @Test
    public void aboutFillsTextsVideoAndTestimonials() {
        MainActivity1 main = startMain();
        View about = open(main, R.id.menu_about, AboutVimukthiFragment.class).getView();
        RecyclerView testimonials = waitForRows(about, R.id.rvList, 2);
        assertTrue(text(about, R.id.txt_vimukthi).startsWith("The mission brings schools"));
        assertEquals("K. Raghavan", text(about, R.id.txtname));
        assertEquals("Chairman", text(about, R.id.txtdesignanation));
        assertEquals("S. Devika", text(about, R.id.txtname1));
        assertEquals("Director", text(about, R.id.txtdesignanation1));
        // The video is checked in the HTML handed to the WebView through loadData, which
        // Robolectric's shadow records, rather than by loading a page.
        String page = shadowOf((WebView) about.findViewById(R.id.wv_vedio)).getLastLoadData().data;
        assertTrue(page, page.contains("https://www.youtube.com/embed/Nq5Lw2Xe8Rt"));
        assertEquals("Priya S.", row(testimonials, 0, R.id.txt_name));
        assertEquals("Parent", row(testimonials, 1, R.id.txtdesig));
    }

    @Test
    public void contactFillsDetailsAndEachLinkSendsItsIntent() {
        MainActivity1 main = startMain();
        View contact = open(main, R.id.menu_contact, ContactFragment.class).getView();
        // The mobile number arriving marks that the contact reply was applied; the other fields
        // are read only after that.
        waitFor(() -> text(contact, R.id.txtMobile).contains("0471"));
        // Address and email are expected with a leading space, while the website text has none.
        assertEquals(" Mission Office, Nandavanam, Thiruvananthapuram 695033", text(contact, R.id.txtaddress));
        assertEquals(" info@clubs-api.example", text(contact, R.id.txtemail));
        assertEquals("http://clubs-api.example", text(contact, R.id.txtwebsite));
        String map = shadowOf((WebView) contact.findViewById(R.id.txtmap)).getLastLoadData().data;
        assertTrue(map, map.contains("https://www.google.com/maps/embed?pb="));

        contact.findViewById(R.id.txtMobile).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later check
        // sees only the intent from its own click.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0471 2300000", dial.getData().toString());

        contact.findViewById(R.id.txtemail).performClick();
        // The email link starts a chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT with the address as a one-element array.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@clubs-api.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // links and urls are read pairwise by index, so they must keep the same order and length.
        int[] links = {R.id.txtwebsite, R.id.txtfacebook, R.id.txttwitter, R.id.txtyoutubeicon};
        String[] urls = {"http://clubs-api.example", "https://www.facebook.com/example",
                "https://twitter.com/example", "https://www.youtube.com/channel/UCexample"};
        for (int i = 0; i < links.length; i++) {
            contact.findViewById(links[i]).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getData().toString());
        }
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void districtPickedInDialogFiltersClubs() {
        MainActivity1 main = startMain();
        RecyclerView clubs = clubs(main);
        View root = current(main).getView();
        // Tapping the district field shows a dialog fragment tagged dialog; showing is
        // asynchronous, so the wait covers both the fragment and its view.
        root.findViewById(R.id.txt_district).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Select District", text(dialog.getView(), R.id.tvTitle));
        // The picker lists fourteen districts; choosing the second sets the field text and must
        // close the dialog.
        RecyclerView districts = waitForRows(dialog.getView(), R.id.rvList, 14);
        assertEquals("Ernakulam", row(districts, 1, R.id.textViewName));
        click(districts, 1, R.id.textViewName);

        assertEquals("Ernakulam", text(root, R.id.txt_district));
        // The club list is reloaded for that district alone, down to two clubs, both from that
        // district.
        clubs = waitForCount(root, R.id.rv_list, 2);
        assertEquals("Green Wave Club", row(clubs, 0, R.id.tv_title));
        assertEquals("Metro Youth Club", row(clubs, 1, R.id.tv_title));
        assertEquals("Ernakulam", row(clubs, 1, R.id.tv_district));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void searchBoxesFilterClubsAndActivitiesAndNoMatchShowsNoRows() {
        MainActivity1 main = startMain();
        clubs(main);
        View root = current(main).getView();
        // The key does not appear in the matching club's title, so the search must match on
        // something other than the shown name.
        search(root, R.id.edt_key, "pattom");
        RecyclerView clubs = waitForCount(root, R.id.rv_list, 1);
        assertEquals("Bright Minds Club", row(clubs, 0, R.id.tv_title));

        click(clubs, 0, 0);
        View acts = waitForFragment(main, ActivityViewFragment4.class).getView();
        waitForCount(acts, R.id.rv_list, 3);
        search(acts, R.id.edt_search, "poster");
        // Inside the club's activities the search box is edt_search, not edt_key; one activity
        // matches, and a key with no match leaves zero rows.
        assertEquals("Poster making competition", row(waitForCount(acts, R.id.rv_list, 1), 0, R.id.tv_title));
        search(acts, R.id.edt_search, "no such thing");
        waitForCount(acts, R.id.rv_list, 0);

        // Going back returns to the club list, which shows its first page again before its own
        // search is tried.
        main.getSupportFragmentManager().popBackStackImmediate();
        View back = waitForFragment(main, AllClubFragment.class).getView();
        waitForRows(back, R.id.rv_list, 10);
        search(back, R.id.edt_key, "no such club");
        waitForCount(back, R.id.rv_list, 0);
    }

    @Test
    public void clubListLoadsTheNextPageAtTheEnd() {
        MainActivity1 main = startMain();
        RecyclerView clubs = clubs(main);
        // No scroll is made here: the clubs beyond the first ten appear once the list's end is
        // laid out, giving 13 rows with the second page at positions 10 to 12.
        waitForCount(current(main).getView(), R.id.rv_list, 13);
        assertEquals("Hill Breeze Club", row(clubs, 11, R.id.tv_title));
        assertEquals("Green Valley Club", row(clubs, 12, R.id.tv_title));
        assertEquals("Malappuram", row(clubs, 12, R.id.tv_district));
    }

    @Test
    public void clubWithEmptyPhotoPathIsListed() {
        MainActivity1 main = startMain();
        RecyclerView list = list(main);
        // A club with an empty photo string is bound straight through AllClubsAdapter, without the
        // network, and its row must still carry the name.
        ViewClubs clubs = new Gson().fromJson("{details:[{clubName:'A',photo:''}]}", ViewClubs.class);
        assertEquals("A", text(holder(new AllClubsAdapter(main, null, clubs, list), list).itemView, R.id.tv_title));
    }

    @Test
    public void activityRowWithEmptyFieldsDropsTheRecycledItem() {
        MainActivity1 main = startMain();
        RecyclerView list = list(main);
        // The recycled helper binds the first, filled item and then reuses that row for the
        // second, empty one; the three texts joined must be empty, so no value may linger from the
        // first binding.
        View row = recycled(new ActivityAdapter(main, null, items(ActivityDetail[].class,
                "{heading:'A',addedon:'B',description:'C',images:[{images:'" + IMG + "t36.png'}]}",
                "{heading:'',addedon:'',description:'',images:[]}"), list), list, R.id.iv_photo);
        assertEquals("", text(row, R.id.tv_title) + text(row, R.id.tv_date) + text(row, R.id.tv_description));
    }

    @Test
    public void testimonialRowWithMissingFieldsDropsTheRecycledEntry() {
        MainActivity1 main = startMain();
        RecyclerView list = list(main);
        // The second entry is an empty object, so every field is null; the reused row must still
        // show empty texts for all three.
        View row = recycled(new TestimonialAdapter(main, null, items(MessagePublic[].class,
                "{image:'" + IMG + "t6.png',name:'A',designation:'B',message:'C'}", "{}")), list, R.id.ivImage);
        assertEquals("", text(row, R.id.txt_name) + text(row, R.id.txtdesig) + text(row, R.id.txtmessage));
    }

    @Test
    public void clubsDialogClosesItsWaitWhenTheListFails() {
        MainActivity1 main = startMain();
        // Stopping the server before the dialog shows makes its list request fail; the wait ends
        // only when no progress dialog is left showing.
        server.stop();
        ClubsDialog.newInstance().show(main.getSupportFragmentManager(), "clubs");
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Adds activities of club 1 through the API, each heading built from its number 1..n. */
    private static void addClubOneActivities(int n, java.util.function.IntFunction<String> heading) throws Exception {
        // Each activity is posted as a form for club 1 with the Club role, one request per number
        // from 1 to n; closing each response releases its connection before the next call.
        OkHttpClient http = new OkHttpClient();
        for (int i = 1; i <= n; i++) {
            FormBody form = new FormBody.Builder().add("club_id", "1").add("role", "Club").add("heading", heading.apply(i)).build();
            http.newCall(new Request.Builder().url("http://clubs-api.example/Api/add_club_activities.aspx").post(form).build())
                    .execute().close();
        }
    }

    @Test
    public void ownActivitiesSearchSendsTheTypedWordAndPagesWithIt() throws Exception {
        MainActivity1 main = login("Club", "club1", "pass1");
        View own = open(main, R.id.menu_activities, ActivityViewFragment.class).getView();
        waitForCount(own, R.id.rv_list, 3);
        // A first search on the loaded list narrows it to the one matching activity, and a key
        // with no match empties it.
        search(own, R.id.edt_search, "poster");
        assertEquals("Poster making competition", row(waitForCount(own, R.id.rv_list, 1), 0, R.id.tv_title));
        search(own, R.id.edt_search, "zzzz");
        waitForCount(own, R.id.rv_list, 0);

        // Even numbers give poster headings, so 30 of the 60 added match, plus the original poster
        // activity: 31 in all, more than one page of ten.
        addClubOneActivities(60, i -> (i % 2 == 0 ? "Poster extra " : "Rally extra ") + i);
        search(own, R.id.edt_search, "poster");
        RecyclerView list = own.findViewById(R.id.rv_list);
        // Waiting for more than ten rows means at least a second page came back; laying out inside
        // the wait lets the list ask for it.
        waitFor(() -> {
            layout(list);
            return count(list) > 10;
        });
        settle();
        int n = count(list);
        // Every loaded row must contain the word, which holds only if later pages were requested
        // with the same search key.
        for (int i = 0; i < n; i++) {
            assertTrue(row(list, i, R.id.tv_title).toLowerCase().contains("poster"));
        }
    }

    @Test
    public void clubActivitiesNextPageStaysWithThatClub() throws Exception {
        // The ten extras are added before the app starts, so club 1 has 13 activities: the extras
        // fill the first page, newest first, with Extra 10 at row 0, and the three originals come
        // on the second.
        addClubOneActivities(10, i -> "Extra " + i);
        MainActivity1 main = startMain();
        click(clubs(main), 0, 0);
        View acts = waitForFragment(main, ActivityViewFragment4.class).getView();
        RecyclerView list = waitForRows(acts, R.id.rv_list, 10);
        list = waitForCount(acts, R.id.rv_list, 13);
        assertEquals("Extra 10", row(list, 0, R.id.tv_title));
        // Rows 10 and 12 being club 1's originals shows the second page was asked for that same
        // club.
        assertEquals("Plastic-free campus drive", row(list, 10, R.id.tv_title));
        assertEquals("Essay writing contest", row(list, 12, R.id.tv_title));
    }

    // ---------------------------------------------------------------- answers off the usual path

    /** The stand-in's data, changed in place before a screen asks for it. */
    private JsonObject db() throws Exception {
        // Reads the server's private db field by reflection; the returned object is the live data,
        // so changes made to it shape the next answers.
        java.lang.reflect.Field db = ApiServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /** Shows the list in a short window and scrolls it to its end, as a user does for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // A 100 pixel high window holds only a few rows, so scrolling by 10000 reaches the last
        // one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        list.scrollBy(0, 10000);
    }

    @Test
    public void contactMapWithoutSingleQuotedSourceStillFillsTheScreen() throws Exception {
        // Two map values are tried, JSON null and an iframe whose src uses double quotes; each run
        // starts a fresh activity and passes once the phone number is shown.
        for (String map : new String[] {null, "<iframe src=\"https://maps.example/embed\"></iframe>"}) {
            db().getAsJsonObject("contact").addProperty("googleMap", map);
            View contact = open(startMain(), R.id.menu_contact, ContactFragment.class).getView();
            waitFor(() -> text(contact, R.id.txtMobile).contains("0471"));
        }
    }

    private void tapMissingLink(String field, int icon) throws Exception {
        // The link field is removed from the contact data before the screen loads, so the icon has
        // no address behind it and tapping it must start no activity.
        db().getAsJsonObject("contact").remove(field);
        MainActivity1 main = startMain();
        View contact = open(main, R.id.menu_contact, ContactFragment.class).getView();
        waitFor(() -> text(contact, R.id.txtMobile).contains("0471"));
        contact.findViewById(icon).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void contactWithoutFacebookLinkOpensNothing() throws Exception {
        tapMissingLink("facebook", R.id.txtfacebook);
    }

    @Test
    public void contactWithoutTwitterLinkOpensNothing() throws Exception {
        tapMissingLink("twitter", R.id.txttwitter);
    }

    @Test
    public void aboutVideoInDoubleQuotesStillFillsTheScreen() throws Exception {
        // The first about video is replaced by an iframe with a double-quoted src; the screen must
        // still fill its texts and testimonials.
        db().getAsJsonObject("about").getAsJsonArray("videos").get(0).getAsJsonObject()
                .addProperty("videos", "<iframe src=\"https://www.youtube.com/embed/Nq5Lw2Xe8Rt\"></iframe>");
        View about = open(startMain(), R.id.menu_about, AboutVimukthiFragment.class).getView();
        waitForRows(about, R.id.rvList, 2);
        assertEquals("K. Raghavan", text(about, R.id.txtname));
    }

    @Test
    public void aboutPlayerSourceCarriesItsParameters() {
        View about = open(startMain(), R.id.menu_about, AboutVimukthiFragment.class).getView();
        waitForRows(about, R.id.rvList, 2);
        String page = shadowOf((WebView) about.findViewById(R.id.wv_vedio)).getLastLoadData().data;
        // The player source must be the embed address followed directly by enablejsapi=1&rel=0&
        // ahead of any further parameters.
        assertTrue(page, page.contains("src=\"https://www.youtube.com/embed/Nq5Lw2Xe8Rt?enablejsapi=1&rel=0&"));
    }

    @Test
    public void clubPickerAsksAgainForAPageThatFailed() throws Exception {
        MainActivity1 main = login("Club", "club1", "pass1");
        View own = open(main, R.id.menu_activities, ActivityViewFragment.class).getView();
        waitForCount(own, R.id.rv_list, 3);
        // Index 12 is the thirteenth club, which falls on the second page of ten; its id is kept
        // so it can be put back later.
        JsonObject club = db().getAsJsonArray("clubs").get(12).getAsJsonObject();
        JsonElement id = club.get("clubId");
        club.add("clubId", new JsonObject()); // the stand-in answers the second page with a server error
        own.findViewById(R.id.edt_select_club).performClick();
        View pick = waitForFragment(main, AllClubShowingFragment.class).getView();
        RecyclerView clubs = pick.findViewById(R.id.rvList);
        waitFor(() -> count(clubs) >= 10);
        // With the first page in, scrolling to the end asks for the second page, which fails;
        // settle lets that failure finish.
        scrollToEnd(clubs);
        settle();
        // With the id restored, a second scroll to the end must ask for the same page again and
        // add the three missing clubs, the last at row 12.
        club.add("clubId", id);
        scrollToEnd(clubs);
        assertEquals("Green Valley Club", row(waitForCount(pick, R.id.rvList, 13), 12, R.id.textViewName));
    }

    @Test
    public void clubsLeftBeforeTheDistrictsAnswerOpenNoDialog() {
        MainActivity1 main = startMain();
        clubs(main);
        // The district tap is followed at once by leaving the screen; when the district reply
        // arrives later, no dialog may appear for the screen that is gone.
        current(main).getView().findViewById(R.id.txt_district).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void leavingAnActivityStopsItsPagerTimer() {
        // Threads reported by timers are captured before the app starts; opening the full activity
        // view must add one, and going back must remove it again.
        Set<Thread> before = timers();
        MainActivity1 main = startMain();
        click(clubs(main), 0, 0);
        click(waitForCount(waitForFragment(main, ActivityViewFragment4.class).getView(), R.id.rv_list, 3), 0, 0);
        waitForFragment(main, ActivityFullViewFragment.class);
        // The earlier set not containing all current timers means a new one started with the
        // pager.
        assertFalse(before.containsAll(timers()));
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> before.containsAll(timers()));
    }

    /** Club 1's list has 18 rows with its 15 "Extra" ones, the second page loaded; "extra" finds those 15 in two pages. */
    private static void searchPagesFromTheStart(View root) {
        waitForRows(root, R.id.rv_list, 10);
        // After the search, ten rows and then 15 shows the results arrive as a fresh first page
        // followed by a second page of five.
        waitForCount(root, R.id.rv_list, 18);
        search(root, R.id.edt_search, "extra");
        waitForRows(root, R.id.rv_list, 10);
        waitForCount(root, R.id.rv_list, 15);
    }

    @Test
    public void ownActivitiesSearchPagesFromTheStart() throws Exception {
        addClubOneActivities(15, i -> "Extra " + i);
        MainActivity1 main = login("Club", "club1", "pass1");
        searchPagesFromTheStart(open(main, R.id.menu_activities, ActivityViewFragment.class).getView());
    }

    @Test
    public void clubActivitiesSearchPagesFromTheStart() throws Exception {
        addClubOneActivities(15, i -> "Extra " + i);
        MainActivity1 main = startMain();
        click(clubs(main), 0, 0);
        searchPagesFromTheStart(waitForFragment(main, ActivityViewFragment4.class).getView());
    }

    private static View openActivitiesNew(MainActivity1 main) {
        // This screen is placed into fl_container directly rather than through a menu; commitNow
        // makes its view exist when the method returns.
        ActivityViewFragment_new f = new ActivityViewFragment_new();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, f).commitNow();
        return f.getView();
    }

    @Test
    public void activitiesWithPickerSearchPagesFromTheStart() throws Exception {
        addClubOneActivities(15, i -> "Extra " + i);
        searchPagesFromTheStart(openActivitiesNew(login("Club", "club1", "pass1")));
    }

    @Test
    public void activitiesWithPickerLoadAFailedPageOnTheNextScroll() throws Exception {
        // 25 extras plus 3 originals give 28 activities: pages of ten put rows 0 to 19 on the
        // first two pages and the rest on a third.
        addClubOneActivities(25, i -> "Extra " + i);
        View root = openActivitiesNew(login("Club", "club1", "pass1"));
        waitForRows(root, R.id.rv_list, 10);
        RecyclerView list = waitForCount(root, R.id.rv_list, 20);
        // With the server down, showing row 19 makes the list ask for the third page, which fails.
        server.stop();
        row(list, 19, R.id.tv_title);
        settle();
        // After the restart, scrolling to the top and back to row 19 must ask for the failed page
        // again; row 25 then holds the first original, after the 25 extras.
        restartServer();
        row(list, 0, R.id.tv_title);
        row(list, 19, R.id.tv_title);
        assertEquals("Plastic-free campus drive", row(waitForCount(root, R.id.rv_list, 28), 25, R.id.tv_title));
    }
}

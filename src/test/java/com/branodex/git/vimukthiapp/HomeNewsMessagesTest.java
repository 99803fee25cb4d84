/*
 * Robolectric tests of the home screen, news, video detail and messages screens. They check the
 * home screen's four lists and view-all links, the VIEW intents from the game and quiz tiles, news
 * paging with a loading row, news search, the HTML loaded for a video item, and the messages list
 * with its full view. Screens open through MainActivity1Test.menu and onOptionsItemSelected. The
 * image-row check reuses the static helpers list, items, recycled and IMG from
 * TrendingGalleryTest.
 */
package com.branodex.git.vimukthiapp;

import static com.branodex.git.vimukthiapp.TrendingGalleryTest.IMG;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.items;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.list;
import static com.branodex.git.vimukthiapp.TrendingGalleryTest.recycled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.NewsImageAdapter;
import com.branodex.git.vimukthiapp.Fragments.AllClubActivityFragment;
import com.branodex.git.vimukthiapp.Fragments.GallaryFragmentNew;
import com.branodex.git.vimukthiapp.Fragments.HomeFragmentnew;
import com.branodex.git.vimukthiapp.Fragments.HomeListDetailFragment;
import com.branodex.git.vimukthiapp.Fragments.MessageFragment;
import com.branodex.git.vimukthiapp.Fragments.MessageFullViewFragment;
import com.branodex.git.vimukthiapp.Fragments.NewsDetailFragment;
import com.branodex.git.vimukthiapp.Fragments.NewsFragment;
import com.branodex.git.vimukthiapp.Fragments.TrendingFragment;
import com.branodex.git.vimukthiapp.Pojo.ImageList;
import com.branodex.git.vimukthiapp.Pojo.DashboardDetail;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsMessagesTest extends TestSupport {
    /**
     * Order matters: eachViewAllOpensItsScreen pairs these links by index with the news, trending,
     * gallery and club-activity screens.
     */
    private static final int[] VIEW_ALL = {R.id.txtnewsviewall, R.id.txttrendingviewall, R.id.txtfeaturedviewall, R.id.txtactivityviewall};

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return text(list.findViewHolderForAdapterPosition(row).itemView, id);
    }

    /**
     * The test treats the activity view-all link turning visible as the point where the home
     * content has arrived.
     */
    private static View home(MainActivity1 main) {
        View root = waitForFragment(main, HomeFragmentnew.class).getView();
        waitFor(() -> root.findViewById(R.id.txtactivityviewall).getVisibility() == View.VISIBLE);
        return root;
    }

    private static View open(MainActivity1 main, int menuId, Class<? extends Fragment> type) {
        main.onOptionsItemSelected(MainActivity1Test.menu(main).findItem(menuId));
        return waitForFragment(main, type).getView();
    }

    @Test
    public void homeFillsItsFourLists() {
        View root = home(startMain());
        RecyclerView news = waitForRows(root, R.id.rv_list, 1);
        assertEquals("Awareness week opens in the capital", rowText(news, 0, R.id.tv_title));
        // List rows show the date as month, day and year followed by the district, while the news
        // detail shows the same date as 14/Mar/2019.
        assertEquals("03 14,2019 | Thiruvananthapuram", rowText(news, 0, R.id.tv_date));
        assertEquals("Plastic-free campus drive", rowText(waitForRows(root, R.id.rvtrending, 1), 0, R.id.txtTitle));
        assertEquals("Awareness video 1", rowText(waitForRows(root, R.id.rvfeatured, 1), 0, R.id.txtTitle));
        assertEquals("Plastic-free campus drive", rowText(waitForRows(root, R.id.rvactivities, 1), 0, R.id.txtTitle));
        for (int id : VIEW_ALL) {
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachViewAllOpensItsScreen() {
        MainActivity1 main = startMain();
        Class<?>[] screens = {NewsFragment.class, TrendingFragment.class, GallaryFragmentNew.class, AllClubActivityFragment.class};
        for (int i = 0; i < VIEW_ALL.length; i++) {
            // popBackStackImmediate re-shows the home fragment, so its view is looked up again on
            // each pass.
            home(main).findViewById(VIEW_ALL[i]).performClick();
            waitForFragment(main, screens[i].asSubclass(Fragment.class));
            main.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void gameImageAndQuizSendViewIntents() {
        MainActivity1 main = startMain();
        View root = home(main);
        root.findViewById(R.id.ivGame).performClick();
        // getNextStartedActivity removes each intent as it reads it, so the game intent is read
        // before the quiz is tapped. The two VIEW intents point at different data.
        Intent game = shadowOf(main).getNextStartedActivity();
        root.findViewById(R.id.llQuiz).performClick();
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals(Intent.ACTION_VIEW, quiz.getAction());
        assertNotEquals(game.getData(), quiz.getData());
    }

    /** Waits until the list shows n items as the screen lays it out (no larger test layout). */
    private static RecyclerView shown(View root, int id, int n) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.getChildCount() > 0 && !list.isLayoutRequested());
        return list;
    }

    @Test
    public void newsListsTenThenAppendsNextPageAfterLoadingRow() {
        RecyclerView list = shown(open(startMain(), R.id.menu_news, NewsFragment.class), R.id.rv_list, 10);
        // Scrolling to the end of the first 10 items appends an 11th item of view type 0 at
        // position 10, the loading row. The next page adds two stories, so the count becomes 12
        // with no loading row. A further scroll leaves it at 12.
        list.scrollBy(0, 5000);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(10));
        shown(list, R.id.rv_list, 12);
        list.scrollBy(0, 5000);
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Parents' forum formed", rowText(list, 10, R.id.tv_title));
        assertEquals("Helpline numbers announced", rowText(list, 11, R.id.tv_title));
        shown(list, R.id.rv_list, 12);
    }

    @Test
    public void newsSearchNarrowsOnSearchActionAndCanFindNothing() {
        View root = open(startMain(), R.id.menu_news, NewsFragment.class);
        waitForRows(root, R.id.rv_list, 10);
        EditText box = root.findViewById(R.id.edt_search);
        box.setText("Kochi");
        // The search runs only on the IME search action, not on the text change. "Kochi" narrows
        // the list to one story, and layout() binds that row so it can be read.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = root.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("College clubs meet in Kochi", rowText(list, 0, R.id.tv_title));

        box.setText("no such words");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match is treated as finished once the latest dialog has closed, and the
        // list then lays out no rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void homeVideoDetailWithoutQuotedSrcOpens() {
        // An image value that is a plain link, with no quoted src, still shows the video WebView.
        assertEquals(View.VISIBLE, videoDetail("https://youtu.be/Ab1Cd2Ef3Gh").getVisibility());
    }

    @Test
    public void homeVideoDetailKeepsPlayerParametersInItsSrc() {
        // A single-quoted src is rewritten into a double-quoted src that carries the player
        // parameters, followed by frameborder='0'.
        String html = shadowOf(videoDetail("<iframe src='https://www.youtube.com/embed/Ab1Cd2Ef3Gh'></iframe>")).getLastLoadData().data;
        assertTrue(html, html.contains("src=\"https://www.youtube.com/embed/Ab1Cd2Ef3Gh?enablejsapi=1&rel=0&playsinline=1"
                + "&autoplay=1&showinfo=0&autohide=1&controls=0&modestbranding=1\" frameborder='0'>"));
    }

    /** HomeListDetailFragment showing a video item whose image field holds the given text. */
    private static WebView videoDetail(String image) {
        // Builds a DashboardDetail from JSON with type "video" and the given image, and passes it
        // under the "key" argument. commitNow makes the fragment's view exist as soon as the call
        // returns.
        JsonObject item = new JsonObject();
        item.addProperty("type", "video");
        item.addProperty("image", image);
        Bundle args = new Bundle();
        args.putSerializable("key", new Gson().fromJson(item, DashboardDetail.class));
        Fragment f = new HomeListDetailFragment();
        f.setArguments(args);
        startMain().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, f).commitNow();
        return f.getView().findViewById(R.id.wvVedio);
    }

    @Test
    public void newsRowOpensDetail() {
        MainActivity1 main = startMain();
        RecyclerView list = waitForRows(open(main, R.id.menu_news, NewsFragment.class), R.id.rv_list, 10);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_layout).performClick();
        View detail = waitForFragment(main, NewsDetailFragment.class).getView();
        assertEquals("Awareness week opens in the capital", text(detail, R.id.txt_heading));
        assertEquals("14/Mar/2019", text(detail, R.id.txt_date));
        assertEquals("Thiruvananthapuram", text(detail, R.id.txt_district));
        assertTrue(text(detail, R.id.txt_description).startsWith("Awareness week opens in the capital in"));
        // The detail shows the story's two images in rv_images.
        assertEquals(2, waitForRows(detail, R.id.rv_images, 2).getAdapter().getItemCount());
    }

    @Test
    public void newsImageRowWithoutUrlDropsTheRecycledPicture() {
        MainActivity1 main = startMain();
        RecyclerView list = list(main);
        // Two items are built from JSON: one with an image path under IMG and one with an empty
        // images value. TrendingGalleryTest.recycled binds them in list and checks iv_image.
        recycled(new NewsImageAdapter(main, null, items(ImageList[].class, "{images:'" + IMG + "t16.png'}", "{images:''}")), list, R.id.iv_image);
    }

    @Test
    public void messagesListTheUsersDistrictAndEndWithoutLoadingRow() {
        View root = open(login("Club", "club1", "pass1"), R.id.menu_messages, MessageFragment.class);
        // Five rows fit the screen, so laying them out already asks for the next (empty) page.
        RecyclerView list = shown(root, R.id.rv_list, 5);
        assertEquals("Meeting of club coordinators", rowText(list, 0, R.id.txt_heading));
        // The fifth row, "Holiday notice", is the last one, and the list must bind it at position
        // 4 after the scroll.
        list.scrollToPosition(4);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("Holiday notice", rowText(list, 4, R.id.txt_heading));
    }

    @Test
    public void messageRowOpensFullView() {
        MainActivity1 main = login("Club", "club1", "pass1");
        RecyclerView list = waitForRows(open(main, R.id.menu_messages, MessageFragment.class), R.id.rv_list, 5);
        // Tapping ll_message opens the full view with the heading, the date as 15/Mar/2019 and the
        // full details text.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_message).performClick();
        View full = waitForFragment(main, MessageFullViewFragment.class).getView();
        assertEquals("Meeting of club coordinators", text(full, R.id.txt_heading));
        assertEquals("15/Mar/2019", text(full, R.id.txt_date));
        assertEquals("Meeting of club coordinators. Please see the details from the district office.", text(full, R.id.txt_details));
    }
}

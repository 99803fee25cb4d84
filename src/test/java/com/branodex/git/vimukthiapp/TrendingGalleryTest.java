/*
 * Walks the trending, club activity, gallery and home video screens inside MainActivity1, opening
 * them through the menu or by tapping rows, then checking the detail fragment that replaces
 * fl_container: its heading, pager image count, YouTube video ID and share intent. All data comes
 * from the server that TestSupport starts. Some tests stop it, restart it, or swap in a subclass
 * that holds one gallery request, to test failed pages and answers that arrive out of order. Other
 * tests build adapters directly on a detached RecyclerView to check how rows behave when rebound.
 * Timer threads are counted before and after leaving a detail to show that its pager timer ends.
 */
package com.branodex.git.vimukthiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.HomeClubActivityAdapter;
import com.branodex.git.vimukthiapp.Adapter.HomeVedioAdapter;
import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment2;
import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment3;
import com.branodex.git.vimukthiapp.Fragments.AllClubActivityFragment;
import com.branodex.git.vimukthiapp.Fragments.GallaryFragmentNew;
import com.branodex.git.vimukthiapp.Fragments.HomeFragmentnew;
import com.branodex.git.vimukthiapp.Fragments.ImageFullViewFragment;
import com.branodex.git.vimukthiapp.Fragments.ImageFullViewFragment_Slider;
import com.branodex.git.vimukthiapp.Fragments.ImageGalleryTwoFragment;
import com.branodex.git.vimukthiapp.Fragments.TrendingActivityFullViewFragment;
import com.branodex.git.vimukthiapp.Fragments.TrendingDetailsFragment;
import com.branodex.git.vimukthiapp.Fragments.TrendingFragment;
import com.branodex.git.vimukthiapp.Fragments.VideoFullScreenFragment;
import com.branodex.git.vimukthiapp.Pojo.HomeActivity;
import com.branodex.git.vimukthiapp.Pojo.HomeVideo;
import com.branodex.git.vimukthiapp.Pojo.HomeTrending;
import com.branodex.git.vimukthiapp.Pojo.TrendingDetail;
import com.flipkart.youtubeview.YouTubePlayerView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import apistandin.ApiServer;

/** Trending, club activities, the gallery (photos, posters, videos) and the home videos. */
@RunWith(RobolectricTestRunner.class)
public class TrendingGalleryTest extends TestSupport {

    // ---------------------------------------------------------------- jobs

    @Test
    public void trendingRowOpensDetailWithItsImagesAndVideo() {
        // open starts MainActivity1 and selects the menu item, as a user opening Trending would.
        MainActivity1 main = open(R.id.menu_trending);
        RecyclerView list = waitForRows(waitForFragment(main, TrendingFragment.class).getView(), R.id.rvList, 5);
        assertEquals("Plastic-free campus drive", text(row(list, 0, R.id.lllayout), R.id.txtTitle));
        // Tapping the row layout replaces the container with the trending detail fragment.
        row(list, 0, R.id.lllayout).performClick();
        View d = waitForFragment(main, TrendingActivityFullViewFragment.class).getView();
        assertEquals("Plastic-free campus drive", text(d, R.id.txtHeading));
        // Waiting for a count of 2 also waits for the detail's own answer, which fills the pager.
        pager(d, 2);
        assertEquals("Kc7qXvR2pLw", player(d).getVideoId()); // watch?v= form
    }

    @Test
    public void homeTrendingCardOpensDetailWithItsImagesAndVideo() {
        MainActivity1 main = startMain();
        // Home's trending cards are a different list from the Trending screen, and they open
        // ActivityFullViewFragment2 instead.
        RecyclerView list = waitForRows(waitForFragment(main, HomeFragmentnew.class).getView(), R.id.rvtrending, 5);
        assertEquals("Talk at the school assembly", text(row(list, 1, R.id.lllayout), R.id.txtTitle));
        row(list, 1, R.id.lllayout).performClick();
        View d = waitForFragment(main, ActivityFullViewFragment2.class).getView();
        assertEquals("Talk at the school assembly", text(d, R.id.txtHeading));
        pager(d, 1);
        // This card has a video link, so its player is shown.
        assertEquals(View.VISIBLE, player(d).getVisibility());
        assertEquals("Tz4mN8bQe1Y", player(d).getVideoId()); // youtu.be/ form
    }

    @Test
    public void clubActivityCardOpensImagePagerAndSliderOfAllImages() {
        MainActivity1 main = startMain();
        // clubGrid goes through home's "view all", as a user would.
        row(clubGrid(main), 0, R.id.lllayout).performClick();
        View d = waitForFragment(main, ActivityFullViewFragment3.class).getView();
        assertEquals("Plastic-free campus drive", text(d, R.id.txtHeading));
        assertEquals("Kc7qXvR2pLw", player(d).getVideoId());
        ViewPager p = pager(d, 2);
        // The pager is laid out so it creates its page views; child 0 is the first page.
        layout(p);
        p.getChildAt(0).findViewById(R.id.image).performClick();
        View s = waitForFragment(main, ImageFullViewFragment_Slider.class).getView();
        // The slider shows both of the activity's images.
        assertEquals(View.VISIBLE, pager(s, 2).getVisibility());
    }

    @Test
    public void clubActivityShareSendsChooser() {
        MainActivity1 main = startMain();
        row(clubGrid(main), 1, R.id.ivShare).performClick();
        // The share icon starts a chooser through the activity, and Robolectric records it instead
        // of showing it.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the heading, then the first image's URL, then a longer text,
        // separated by single spaces.
        assertEquals("Awareness rally through the town http://clubs-api.example/images/act2_1.png "
                        + "Awareness rally through the town: students and teachers took part and spoke about a life free of drugs.",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryAlbumImageZoomsOnPinch() {
        MainActivity1 main = open(R.id.menu_gallery);
        RecyclerView albums = waitForRows(waitForFragment(main, GallaryFragmentNew.class).getView(), R.id.recyclerView, 3);
        row(albums, 0, R.id.iv_photo).performClick();
        View two = waitForFragment(main, ImageGalleryTwoFragment.class).getView();
        assertEquals("State level launch", text(two, R.id.tvtitle));
        // The tapped image is the second of the album's four images.
        row(waitForRows(two, R.id.rv_images, 4), 1, R.id.iv_photo).performClick();
        View full = waitForFragment(main, ImageFullViewFragment.class).getView();
        ImageView photo = full.findViewById(R.id.iv_photo);
        // The image must be loaded before the pinch, or no matrix scale would change.
        waitForImage(photo);
        // Layout gives the full view its 1080x1920 size, so the image matrix has real bounds.
        layout(full);
        float before = scale(photo);
        // First finger down at x=500.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 900));
        // The second finger, at pointer index 1 (shifted into the action), goes down at x=600, so
        // the span is 100 px.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 900, 600, 900));
        // The fingers move to x=400 and x=800, a span of 400 px, so the span grows 4x and the
        // scale should grow by the same factor.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400, 900, 800, 900));
        assertEquals(4 * before, scale(photo), 0.01f);
    }

    @Test
    public void videosTabRowOpensFullScreenVideo() {
        MainActivity1 main = open(R.id.menu_gallery);
        View g = waitForFragment(main, GallaryFragmentNew.class).getView();
        waitForRows(g, R.id.recyclerView, 3);
        g.findViewById(R.id.btnVideos).performClick();
        // The videos tab fills its own list, recyclerView2, whose first page has 10 rows.
        RecyclerView list = waitForRows(g, R.id.recyclerView2, 10);
        // The test waits for the row's thumbnail before tapping it.
        waitForThumbnail((YouTubePlayerView) row(list, 1, R.id.youtube_player_view));
        row(list, 1, R.id.llvedio).performClick();
        View v = waitForFragment(main, VideoFullScreenFragment.class).getView();
        assertEquals("Awareness video 2", text(v, R.id.txtTitle));
        assertEquals("Vb4Gt5Nh6Yj", player(v).getVideoId()); // youtu.be/ form
    }

    @Test
    public void homeVideoShowsThumbnailAndOpensFullScreenVideo() {
        MainActivity1 main = startMain();
        RecyclerView list = waitForRows(waitForFragment(main, HomeFragmentnew.class).getView(), R.id.rvfeatured, 2);
        YouTubePlayerView rowPlayer = (YouTubePlayerView) row(list, 0, R.id.youtube_player_view);
        // The row's player is given the ID taken from the video's watch?v= link.
        assertEquals("Qa1Zs2Xd3Cf", rowPlayer.getVideoId());
        waitForThumbnail(rowPlayer);
        row(list, 0, R.id.llvedio).performClick();
        View v = waitForFragment(main, VideoFullScreenFragment.class).getView();
        assertEquals("Awareness video 1", text(v, R.id.txtTitle));
        assertEquals("Qa1Zs2Xd3Cf", player(v).getVideoId()); // watch?v= form
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void activityWithoutVideoLinkShowsNoPlayer() {
        MainActivity1 main = startMain();
        // The second club card has no video link.
        row(clubGrid(main), 1, R.id.lllayout).performClick();
        View d = waitForFragment(main, ActivityFullViewFragment3.class).getView();
        assertEquals("Awareness rally through the town", text(d, R.id.txtHeading));
        pager(d, 2);
        // GONE rather than INVISIBLE, so the missing player takes no space.
        assertEquals(View.GONE, player(d).getVisibility());
    }

    @Test
    public void clubActivitiesAppendNextPageWithoutLoadingRow() {
        MainActivity1 main = startMain();
        RecyclerView list = clubGrid(main);
        // 13 is the 10 rows of the first page plus 3 from the next. An exact 13 means no loading
        // row was left at the end.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // findViewHolderForAdapterPosition only finds bound rows, so position 12 is scrolled into
        // view first.
        list.scrollToPosition(12);
        assertEquals("Essay writing contest", text(row(list, 12, R.id.lllayout), R.id.txtTitle));
    }

    @Test
    public void trendingReachesItsLaterPagesAgainAfterBack() {
        MainActivity1 main = open(R.id.menu_trending);
        RecyclerView list = waitForRows(waitForFragment(main, TrendingFragment.class).getView(), R.id.rvList, 10);
        row(list, 0, R.id.lllayout).performClick();
        waitForFragment(main, TrendingActivityFullViewFragment.class);
        // Going back rebuilds the Trending view, so it gets a new list and adapter.
        main.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView again = waitForRows(waitForFragment(main, TrendingFragment.class).getView(), R.id.rvList, 10);
        waitFor(() -> {
            // Each layout lets the new list reach its end and ask for the next page again.
            layout(again);
            // A count of 11 could also come from a loading row. Type 1 at index 10 is the type of
            // the row whose title is read below.
            return again.getAdapter().getItemCount() == 11 && again.getAdapter().getItemViewType(10) == 1;
        });
        again.scrollToPosition(10);
        assertEquals("Counselling camp", text(row(again, 10, R.id.lllayout), R.id.txtTitle));
    }

    @Test
    public void trendingFailedPageDropsLoadingRowAndPagesAgain() {
        MainActivity1 main = open(R.id.menu_trending);
        RecyclerView list = waitForFragment(main, TrendingFragment.class).getView().findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The server stops after the first page, so the next page's request fails.
        server.stop();
        layout(list);
        // Back to 10 means any loading row added for the failed page is gone again.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // restartServer starts the same server again and points the proxy at its new port.
        restartServer();
        waitFor(() -> {
            layout(list);
            return list.getAdapter().getItemCount() == 11 && list.getAdapter().getItemViewType(10) == 1;
        });
    }

    @Test
    public void trendingDetailStopsItsPagerTimerWhenLeft() {
        MainActivity1 main = open(R.id.menu_trending);
        RecyclerView list = waitForRows(waitForFragment(main, TrendingFragment.class).getView(), R.id.rvList, 5);
        // Threads named "Timer-" are java.util.Timer threads. The snapshot is taken before the
        // detail opens.
        Set<Thread> before = timers();
        row(list, 0, R.id.lllayout).performClick();
        pager(waitForFragment(main, TrendingActivityFullViewFragment.class).getView(), 2);
        // The detail with a two-image pager adds a Timer thread that is not in the snapshot.
        assertFalse(before.containsAll(timers()));
        main.getSupportFragmentManager().popBackStackImmediate();
        // The thread ends some time after the timer is cancelled, so this waits instead of
        // asserting at once.
        waitFor(() -> before.containsAll(timers()));
    }

    @Test
    public void trendingDetailsStopsItsPagerTimerWhenLeft() {
        MainActivity1 main = startMain();
        Set<Thread> before = timers();
        // The detail gets only a description, with no other fields set.
        show(main, new TrendingDetailsFragment(), "{\"description\":\"D\"}");
        assertFalse(before.containsAll(timers()));
        // Replacing the fragment without the back stack is the way it is left here.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new Fragment()).commitNow();
        waitFor(() -> before.containsAll(timers()));
    }

    @Test
    public void trendingDetailOfAMissingActivityShowsNoImages() {
        // openGone waits until the pager is visible. A null adapter means no image pages were made
        // for the missing activity.
        assertNull(openGone(new TrendingActivityFullViewFragment(), TrendingDetail.class).getAdapter());
    }

    @Test
    public void galleryFailedPageDropsLoadingRow() {
        // Index 1 is the second gallery request, the next page of albums, which is held open.
        holdGalleryRequest(1);
        MainActivity1 main = open(R.id.menu_gallery);
        RecyclerView grid = waitForFragment(main, GallaryFragmentNew.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layout(grid);
            // 4 is the 3 albums plus the loading row, which stays while the request is held.
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4;
        });
        // Stopping the server while the request is held makes it fail, and the grid drops back to
        // the 3 albums.
        server.stop();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void videosFailedPageDropsLoadingRowAndPagesAgain() {
        MainActivity1 main = open(R.id.menu_gallery);
        View g = waitForFragment(main, GallaryFragmentNew.class).getView();
        g.findViewById(R.id.btnVideos).performClick();
        RecyclerView videos = g.findViewById(R.id.recyclerView2);
        waitFor(() -> videos.getAdapter() != null);
        server.stop();
        layout(videos);
        waitFor(() -> videos.getAdapter().getItemCount() == 10);
        restartServer();
        waitFor(() -> {
            layout(videos);
            return videos.getAdapter().getItemCount() == 12;
        });
    }

    @Test
    public void galleryKeepsPostersWhenTheEarlierPhotosAnswerComesLast() {
        // Index 0 is the first gallery request, the photos, which is held until the latch opens.
        CountDownLatch postersShown = holdGalleryRequest(0);
        MainActivity1 main = open(R.id.menu_gallery);
        View g = waitForFragment(main, GallaryFragmentNew.class).getView();
        RecyclerView grid = g.findViewById(R.id.recyclerView);
        // The posters tab is chosen while the photos answer is still held.
        g.findViewById(R.id.btnPosters).performClick();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Releasing the latch makes the photos answer arrive after the posters are already shown.
        postersShown.countDown();
        settle();
        // The late photos answer must not replace the two posters.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void galleryTabsSwitchBetweenPhotosPostersAndPagedVideos() {
        MainActivity1 main = open(R.id.menu_gallery);
        View g = waitForFragment(main, GallaryFragmentNew.class).getView();
        RecyclerView grid = waitForRows(g, R.id.recyclerView, 3);
        g.findViewById(R.id.btnPosters).performClick();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals("Say no to drugs", text(row(grid, 0, R.id.tvtitle), R.id.tvtitle));
        g.findViewById(R.id.btnVideos).performClick();
        RecyclerView videos = waitForRows(g, R.id.recyclerView2, 10);
        waitFor(() -> videos.getAdapter().getItemCount() == 12);
        // The photo and poster grid is hidden while the videos list shows.
        assertEquals(View.GONE, grid.getVisibility());
        g.findViewById(R.id.btnPhotos).performClick();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals("State level launch", text(row(grid, 0, R.id.tvtitle), R.id.tvtitle));
        assertEquals(View.GONE, videos.getVisibility());
    }

    @Test
    public void fullScreenVideoTakesIdFromEachUrlForm() {
        MainActivity1 main = startMain();
        // Each pair is a link and the ID the player should get. A link that is not from YouTube
        // should give the string "error".
        String[][] forms = {
                {"https://www.youtube.com/watch?v=Ab1Cd2Ef3Gh&t=42", "Ab1Cd2Ef3Gh"},
                {"https://youtu.be/Ab1Cd2Ef3Gh?t=42", "Ab1Cd2Ef3Gh"},
                {"https://www.youtube.com/embed/Ab1Cd2Ef3Gh?rel=0", "Ab1Cd2Ef3Gh"},
                {"https://www.youtube.com/user/clubs#p/u/1/videos/Ab1Cd2Ef3Gh", "Ab1Cd2Ef3Gh"},
                {"https://example.org/clip.mp4", "error"}};
        for (String[] form : forms) {
            Bundle args = new Bundle();
            args.putString("id", form[0]);
            args.putString("title", "Clip");
            VideoFullScreenFragment f = new VideoFullScreenFragment();
            f.setArguments(args);
            // commitNow makes the new fragment's view exist before the assertion, and each form
            // replaces the one before it.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, f).commitNow();
            // The link is the assertion message, so a failure names the form that failed.
            assertEquals(form[0], form[1], player(f.getView()).getVideoId());
        }
    }

    @Test
    public void clubActivityCardWithoutImageDropsTheRecycledPicture() {
        MainActivity1 main = startMain();
        // A detached list is used only to inflate and bind rows, so no screen data takes part.
        RecyclerView list = list(main);
        // Item 0 has an image and item 1 is an empty object, so every field of item 1 is null.
        recycled(new HomeClubActivityAdapter(main, null, items(HomeActivity[].class,
                "{image:'" + IMG + "t4.png'}", "{}"), list), list, R.id.ivImage);
    }

    @Test
    public void homeVideoRowWithoutLinkDropsTheRecycledPlayerAndTap() {
        MainActivity1 main = startMain();
        RecyclerView list = list(main);
        RecyclerView.Adapter a = new HomeVedioAdapter(main, null, items(HomeVideo[].class,
                "{image:'https://youtu.be/Ab1Cd2Ef3Gh'}", "{}"), new HomeFragmentnew());
        RecyclerView.ViewHolder row = holder(a, list);
        // Rebinding the same holder to item 1 acts like RecyclerView recycling the row.
        a.bindViewHolder(row, 1);
        assertEquals(View.GONE, player(row.itemView).getVisibility());
        // performClick returns false when no click listener is set, so the row must have lost its
        // tap.
        assertFalse(row.itemView.findViewById(R.id.llvedio).performClick());
    }

    @Test
    public void leavingHomeTrendingDetailStopsItsPagerTimer() {
        // The snapshot is taken before the activity exists. After leaving the detail, the thread
        // set must fall back within it.
        Set<Thread> before = timers();
        MainActivity1 main = startMain();
        row(waitForRows(waitForFragment(main, HomeFragmentnew.class).getView(), R.id.rvtrending, 5), 1, R.id.lllayout).performClick();
        pager(waitForFragment(main, ActivityFullViewFragment2.class).getView(), 1);
        assertFalse(before.containsAll(timers()));
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> before.containsAll(timers()));
    }

    @Test
    public void leavingClubActivityDetailStopsItsPagerTimer() {
        Set<Thread> before = timers();
        MainActivity1 main = startMain();
        row(clubGrid(main), 0, R.id.lllayout).performClick();
        pager(waitForFragment(main, ActivityFullViewFragment3.class).getView(), 2);
        assertFalse(before.containsAll(timers()));
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> before.containsAll(timers()));
    }

    /** Opens f for an activity the server no longer has, and returns its pager once the answer is in. */
    private static ViewPager openGone(Fragment f, Class<? extends Serializable> type) {
        Bundle args = new Bundle();
        // Gson's fromJson parses leniently, so single quotes and unquoted names work here. Only
        // id, heading and addedon are set.
        args.putSerializable("news", new Gson().fromJson("{id:'99',heading:'Gone',addedon:'01/Mar/2019'}", type));
        f.setArguments(args);
        // commitNow makes f.getView() non-null on the next line.
        startMain().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, f).commitNow();
        ViewPager p = f.getView().findViewById(R.id.vpbanner);
        // The pager becomes visible once the answer is handled, even though it has no images.
        waitFor(() -> p.getVisibility() == View.VISIBLE);
        return p;
    }

    @Test
    public void homeTrendingDetailOfAGoneActivityShowsNoImages() {
        assertNull(openGone(new ActivityFullViewFragment2(), HomeTrending.class).getAdapter());
    }

    @Test
    public void clubActivityDetailOfAGoneActivityShowsNoImages() {
        assertNull(openGone(new ActivityFullViewFragment3(), HomeActivity.class).getAdapter());
    }

    // ---------------------------------------------------------------- helpers

    static final String IMG = "http://clubs-api.example/images/";

    /** A list to build an adapter on and inflate its rows into. */
    static RecyclerView list(MainActivity1 main) {
        RecyclerView list = new RecyclerView(main);
        // RecyclerView cannot create layout params without a layout manager, so rows inflated into
        // it need one.
        list.setLayoutManager(new LinearLayoutManager(main));
        return list;
    }

    /** Items read from JSON objects, as the API sends them. */
    static <T> List<T> items(Class<T[]> type, String... json) {
        // The objects are joined into one JSON array and read as T[]. Arrays.asList returns a
        // fixed-size list backed by that array.
        return Arrays.asList(new Gson().fromJson("[" + String.join(",", json) + "]", type));
    }

    /** A row holder, laid out, bound to item 0. */
    static RecyclerView.ViewHolder holder(RecyclerView.Adapter a, RecyclerView list) {
        // The holder is created for item 0's view type, so it matches the item it is first bound
        // to.
        RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(0));
        layout(row.itemView);
        a.bindViewHolder(row, 0);
        return row;
    }

    /** Binds a row to item 0 until its picture shows, then recycles it for item 1, which has none: the picture must go. */
    static View recycled(RecyclerView.Adapter a, RecyclerView list, int imageId) {
        RecyclerView.ViewHolder row = holder(a, list);
        ImageView image = row.itemView.findViewById(imageId);
        // This is whatever the view shows before loading, possibly null.
        Drawable placeholder = image.getDrawable();
        waitFor(() -> {
            // Moving the looper clock 100 ms each round lets Picasso's batched delivery run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != placeholder;
        });
        Drawable picture = image.getDrawable();
        a.bindViewHolder(row, 1);
        // Any late delivery of item 0's picture gets time to land, so the check below would catch
        // it.
        settle();
        // The check compares drawables by identity, not by pixels.
        assertNotSame(picture, image.getDrawable());
        return row.itemView;
    }

    /** Shows the fragment with a TrendingDetail, read from the given JSON, under "news". */
    private static View show(MainActivity1 main, Fragment f, String news) {
        Bundle args = new Bundle();
        // putSerializable requires TrendingDetail to be Serializable.
        args.putSerializable("news", new Gson().fromJson(news, TrendingDetail.class));
        f.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, f).commitNow();
        return f.getView();
    }

    /** Swaps in a stand-in that holds the n-th gallery request (from 0) until the latch opens, for 5 s at most. */
    private CountDownLatch holdGalleryRequest(int n) {
        CountDownLatch open = new CountDownLatch(1);
        AtomicInteger seen = new AtomicInteger();
        // The old server is stopped before it is replaced. The new one listens on a free port,
        // chosen by passing 0.
        server.stop();
        server = new ApiServer(0) {
            @Override
            public Response serve(IHTTPSession s) {
                try {
                    // Every gallery.aspx request is counted from 0. Only the n-th one blocks, for
                    // 5 s at most even if the latch never opens, and then it is answered normally.
                    if (s.getUri().endsWith("gallery.aspx") && seen.getAndIncrement() == n) open.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.serve(s);
            }
        };
        // This starts the new server and points the proxy at its port.
        restartServer();
        return open;
    }

    private static MainActivity1 open(int menuId) {
        MainActivity1 main = startMain();
        // The menu is built with MainActivity1Test's helper, so items are visible just as on
        // screen.
        main.onOptionsItemSelected(MainActivity1Test.menu(main).findItem(menuId));
        return main;
    }

    /** Home's "view all" of club activities, as a user opens the grid. */
    private static RecyclerView clubGrid(MainActivity1 main) {
        View home = waitForFragment(main, HomeFragmentnew.class).getView();
        // The "view all" link only becomes visible after home's data arrives.
        waitFor(() -> home.findViewById(R.id.txtactivityviewall).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.txtactivityviewall).performClick();
        // 10 rows is the grid's first page.
        return waitForRows(waitForFragment(main, AllClubActivityFragment.class).getView(), R.id.rvactivities, 10);
    }

    private static View row(RecyclerView list, int i, int id) {
        // Layout first, so holders exist for the visible positions. Off-screen positions give null
        // here.
        layout(list);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static YouTubePlayerView player(View root) {
        return root.findViewById(R.id.youtube_player_view);
    }

    /** The player stand-in draws the video's thumbnail into its only child. */
    private static void waitForThumbnail(YouTubePlayerView player) {
        waitForImage((ImageView) player.getChildAt(0));
    }

    /** Picasso hands loaded images over in batches 200 ms (of the looper clock) apart: let that time pass. */
    private static void waitForImage(ImageView view) {
        waitFor(() -> {
            // Two rounds of 100 ms cover one of Picasso's 200 ms batches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
    }

    private static ViewPager pager(View root, int n) {
        ViewPager p = root.findViewById(R.id.vpbanner);
        // Waiting for the exact count also waits for the images to arrive.
        waitFor(() -> p.getAdapter() != null && p.getAdapter().getCount() == n);
        return p;
    }

    private static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // MSCALE_X is the horizontal scale in the 3x3 matrix that getValues writes into the 9
        // floats.
        return m[Matrix.MSCALE_X];
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one pair per pointer.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer IDs run from 0, matching each pointer's index.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // downTime and eventTime are 0. After the coordinates come metaState 0, buttonState 0, x
        // and y precision 1, then deviceId, edgeFlags, source and flags, all 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

/*
 * Robolectric tests of the main screen, IndexActivity, run against TestServer's canned backend.
 * setUp resets the server and seeds Prefs with the config the app would fetch, so each test starts
 * with tabs shown and the current version. Tests drive the screen through its views and wait for
 * HTTP answers with TestServer.await. They then check which activity or URL each click launches,
 * read from the shadows' recorded intents.
 */
package movies.os.android.pro.movhdv2;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amsen.par.searchview.AutoCompleteSearchView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import movies.os.android.pro.movhdv2.activity.DetailMovieActivity;
import movies.os.android.pro.movhdv2.activity.FavoriteActivity;
import movies.os.android.pro.movhdv2.activity.ListfilmActivity;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.DatabaseHelper;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.views.MoviesViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric lets activities, views, the main looper and SharedPreferences run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    /**
     * Opens the app's own preferences file, so values set here are what IndexActivity reads when
     * created.
     */
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = new Prefs(RuntimeEnvironment.getApplication());
        // Domain points every category, search, ad and video request at the loopback server; start
        // also clears config, fail and drop and empties paths.
        prefs.setString("domain", TestServer.start());
        // A "show" of "1" makes the activity build its tab fragments; withoutShowNoTabIsBuilt
        // covers "0".
        prefs.setString("show", "1");
        // With 1.0 stored no update dialog opens, while 2.0 opens one, as the two version tests
        // show.
        prefs.setString("version", "1.0");
        prefs.setString("link", "https://store.example/app");
        prefs.setString("ytb", "https://video.example/channel");
        prefs.setString("fanpage", "https://social.example/page");
    }

    /**
     * Zero while the list has no adapter, so waits can poll before data arrives; the cast fails on
     * a view that is not a RecyclerView.
     */
    private static int count(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Clicks may start activities through the application or the activity, so the application's
     * queue is checked first. It returns "class id" for an explicit intent, for example
     * "…ListfilmActivity horror", or else the data URL. It throws a NullPointerException when
     * neither queue holds an intent.
     */
    private static String started(IndexActivity activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent.getComponent() != null ? intent.getComponent().getClassName() + " " + intent.getStringExtra("id")
                : intent.getDataString();
    }

    @Test
    public void bottomNavigationShowsExactlyOneTab() {
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] items = {R.id.navigation_home, R.id.navigation_exposed, R.id.navigation_youtube, R.id.navigation_socical};
        int[] layouts = {R.id.layout_content, R.id.layout_expore, R.id.layout_ytb, R.id.layout_socical};
        // Only classes in a ".fragments." package are counted, so other fragments the manager
        // holds do not change the total.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getClass().getName().contains(".fragments.")).count());
        // Items are visited out of order and end on home, so each switch must hide a layout that
        // was visible just before.
        for (int item : new int[]{items[1], items[3], items[2], items[0]}) {
            navigation.setSelectedItemId(item);
            for (int i = 0; i < items.length; i++) {
                assertEquals(items[i] == item, activity.findViewById(layouts[i]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void withoutShowNoTabIsBuilt() {
        // Set before the activity is built, because it is read while the activity starts.
        prefs.setString("show", "0");
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // With no tabs built, the explore layout is still the one shown.
        assertTrue(activity.findViewById(R.id.layout_expore).getVisibility() == View.VISIBLE);
    }

    @Test
    public void updatePromptOpensTheStoredLink() {
        prefs.setString("version", "2.0");
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button must open the stored link and dismiss the dialog.
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertEquals("https://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsNoPrompt() {
        Robolectric.setupActivity(IndexActivity.class);
        // Robolectric resets dialog tracking between tests, so any dialog here would be from this
        // test's setup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchOpensTheSearchGrid() {
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        ((AutoCompleteSearchView) activity.findViewById(R.id.svText)).setQuery("movie 7", true);
        // Submitting the query starts ListfilmActivity with the search path as "url" and the query
        // text as "id".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListfilmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constant.getSearch, intent.getStringExtra("url"));
        assertEquals("movie 7", intent.getStringExtra("id"));
    }

    @Test
    public void exploreTabLoadsGenresPagerAndCategories() throws Exception {
        final IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_exposed);
        final int[] rows = {R.id.movieAction, R.id.movieScifi, R.id.movieBollywood, R.id.movieHorror, R.id.movieComedy, R.id.movieAnimation};
        final ViewPager pager = activity.findViewById(R.id.view_pager);
        // The rows and pager load over HTTP on other threads, so the test waits until each row
        // holds 15 movies and the pager has an adapter.
        TestServer.await(() -> {
            for (int row : rows) {
                if (count(activity.findViewById(row).findViewById(R.id.rcMovie)) != 15) {
                    return false;
                }
            }
            return pager.getAdapter() != null;
        });
        // The rows request 15 posts per category; the sci-fi request is checked as one example.
        assertTrue(TestServer.paths.contains("/api/get_category_posts/?slug=sci-fi&count=15"));
        WormDotsIndicator dots = activity.findViewById(R.id.dots_indicator);
        // There is one dot per pager page, and the first starts selected.
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // The first page's banner opens the detail screen for id "film-movie-1". Posts requested
        // without a slug are titled "film movie 1", and TestServer turns spaces into dashes for
        // the id.
        pager.getChildAt(0).findViewById(R.id.imgBanner).performClick();
        assertEquals(DetailMovieActivity.class.getName() + " film-movie-1", started(activity));
        MoviesViews horror = activity.findViewById(R.id.movieHorror);
        // The horror row's heading is fixed text, and its More button opens the list for the
        // "horror" slug.
        assertEquals("Horror movies", ((TextView) horror.findViewById(R.id.tvTitle)).getText().toString());
        horror.findViewById(R.id.btnMore).performClick();
        assertEquals(ListfilmActivity.class.getName() + " horror", started(activity));

        RecyclerView categories = activity.findViewById(R.id.rcCategory);
        // Twenty-one categories are listed, and position 17 is sci-fi.
        assertEquals(21, count(categories));
        categories.scrollToPosition(17);
        // The scroll takes effect only after a layout pass, so a frame is let through; without it
        // the holder at position 17 would be null.
        TestServer.frame();
        categories.findViewHolderForAdapterPosition(17).itemView.performClick();
        assertEquals(ListfilmActivity.class.getName() + " sci-fi", started(activity));
    }

    @Test
    public void exploreShowsPostsThatHaveNoTitle() throws Exception {
        // Every served post now lacks its title key, so DataUtil.convert leaves the titles null.
        TestServer.drop = "title";
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_exposed);
        final ViewPager pager = activity.findViewById(R.id.view_pager);
        final View action = activity.findViewById(R.id.movieAction).findViewById(R.id.rcMovie);
        // The pager still shows a page and the action row still fills, so untitled posts are kept.
        TestServer.await(() -> pager.getChildCount() == 1 && count(action) == 15);
        // The description is the HTML content turned to text: "<p>About film movie 1</p>" becomes
        // "About film movie 1". Trim strips the line breaks the paragraph leaves.
        assertEquals("About film movie 1", ((TextView) pager.getChildAt(0).findViewById(R.id.tvDescription)).getText().toString().trim());
    }

    @Test
    public void homeTabShowsNewestNineFavouritesAndHistory() throws Exception {
        // Rows go straight into the database before the activity starts, so the home tab finds
        // them at creation.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.openDataBase();
        for (int i = 1; i <= 10; i++) {
            // Times 101 to 110 make item 10 the newest, so it must come first in both lists.
            helper.inSertFavorite(RuntimeEnvironment.getApplication(), "f" + i, "Favourite " + i, "", null, null, "", "", "", 100 + i);
            helper.inSertHistory(RuntimeEnvironment.getApplication(), "h" + i, "Seen " + i, "", null, null, "", "", "", 100 + i);
        }
        // Closed before the activity starts, so the test holds no open connection.
        helper.close();
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        RecyclerView favourites = activity.findViewById(R.id.rcFavorite);
        RecyclerView history = activity.findViewById(R.id.rcHistory);
        // The home lists cap each table at nine of the ten rows.
        assertEquals(9, count(favourites));
        assertEquals(9, count(history));
        assertEquals("Favourite 10", ((TextView) favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Seen 10", ((TextView) history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.btnMoreFavorite).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent builds FavoriteActivity, which must list all ten rows and hide its
        // loading text.
        FavoriteActivity all = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        assertEquals(10, count(all.findViewById(R.id.rcMovie)));
        assertEquals(View.GONE, all.findViewById(R.id.tvLoad).getVisibility());
    }

    @Test
    public void youtubeTabListsVideosAndOpensOne() throws Exception {
        final IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_youtube);
        final RecyclerView videos = activity.findViewById(R.id.rcYtb);
        // Three videos are served. Clicking the second opens a watch URL built from its id "item2"
        // and logs "Open Youtube".
        TestServer.await(() -> count(videos) == 3);
        TestServer.frame();
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://www.youtube.com/watch?v=item2", started(activity));
        // Robolectric clears its log between tests, so the first LogX line belongs to this test.
        assertTrue(ShadowLog.getLogsForTag("LogX").get(0).msg.endsWith("Open Youtube"));
    }

    @Test
    public void socialTabOpensStoreChannelPageAndAds() throws Exception {
        final IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_socical);
        // The upgrade image opens the store page for the app's own package. The two buttons open
        // the channel and page URLs seeded in setUp.
        activity.findViewById(R.id.imgUpgrade).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=movies.os.android.pro.movhdv2", started(activity));
        activity.findViewById(R.id.btnYoutube).performClick();
        assertEquals("https://video.example/channel", started(activity));
        activity.findViewById(R.id.btnFacebook).performClick();
        assertEquals("https://social.example/page", started(activity));
        final RecyclerView ads = activity.findViewById(R.id.rcAds);
        // Three ads are served. The third row is labelled "AD", and a click opens the store page
        // of the package in its id, "item3".
        TestServer.await(() -> count(ads) == 3);
        TestServer.frame();
        View row = ads.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("AD", ((TextView) row.findViewById(R.id.tvAds)).getText().toString());
        row.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=item3", started(activity));
    }
}

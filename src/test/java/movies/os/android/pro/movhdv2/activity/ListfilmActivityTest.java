/*
 * Runs ListfilmActivity against the local TestServer and checks several behaviours: how its grid
 * loads pages of 52 movies, retries a failed page, searches, reports an empty category and opens a
 * movie. setUp stores the server address as the domain preference before any screen is built. Each
 * request the screen sends is then recorded, in order, in TestServer.paths. Paging is driven by
 * scrolling the grid to its last position. Results arrive asynchronously, so tests poll with
 * TestServer.await.
 */
package movies.os.android.pro.movhdv2.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.TestServer;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListfilmActivityTest {

    /**
     * This is the server base address, and also the prefix the tap test expects on banner and
     * poster links.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        host = TestServer.start();
        new Prefs(RuntimeEnvironment.getApplication()).setString("domain", host);
    }

    /**
     * Without a url extra the screen lists the category named by id. With Constant.getSearch it
     * searches for id instead, as the search test's request shows.
     */
    private static ListfilmActivity open(String url, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListfilmActivity.class).putExtra("id", id);
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(ListfilmActivity.class, intent).setup().get();
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so polls can run before the first page
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void pagesOf52AppendedAtTheEnd() throws Exception {
        ListfilmActivity activity = open(null, "action");
        final RecyclerView grid = activity.findViewById(R.id.rcMovie);
        TestServer.await(() -> count(grid) == 52);
        assertEquals(View.GONE, activity.findViewById(R.id.tvLoad).getVisibility());
        // The first request asks for page 1, with count 52, for the slug given as id.
        assertEquals("/api/get_category_posts/?slug=action&count=52&page=1", TestServer.paths.get(0));
        final RecyclerView.Adapter first = grid.getAdapter();
        // Position 51 is the last of the 52 items, so scrolling there asks for the next page.
        grid.scrollToPosition(51);
        // Page 2 brings a new adapter holding all TestServer.MOVIES items, so the wait checks both
        // that the adapter changed and the new total.
        TestServer.await(() -> grid.getAdapter() != first && count(grid) == TestServer.MOVIES);
        TestServer.frame();
        assertEquals("/api/get_category_posts/?slug=action&count=52&page=2", TestServer.paths.get(1));
        grid.scrollToPosition(TestServer.MOVIES - 1);
        TestServer.await(() -> TestServer.paths.size() == 3);
        assertEquals("/api/get_category_posts/?slug=action&count=52&page=3", TestServer.paths.get(2));
        // Scrolling to the top first makes the next scroll to the end a real move. After the
        // pause, page 3 must have added nothing, and no fourth page may have been asked for.
        grid.scrollToPosition(0);
        TestServer.frame();
        grid.scrollToPosition(TestServer.MOVIES - 1);
        Thread.sleep(300);
        TestServer.frame();
        assertEquals(3, TestServer.paths.size());
        assertEquals(TestServer.MOVIES, count(grid));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ListfilmActivity activity = open(null, "drama");
        final RecyclerView grid = activity.findViewById(R.id.rcMovie);
        TestServer.await(() -> count(grid) == 52);
        TestServer.frame();
        // The request for page 2 is set to fail while the first 52 are already shown.
        TestServer.fail = "page=2";
        grid.scrollToPosition(51);
        // A second recorded request means the failing page 2 was sent.
        TestServer.await(() -> TestServer.paths.size() == 2);
        Thread.sleep(300);
        TestServer.frame();
        TestServer.fail = null;
        // Each poll scrolls away and back to the end so another load can fire, until the grid
        // reaches all MOVIES items.
        TestServer.await(() -> {
            grid.scrollToPosition(0);
            TestServer.frame();
            grid.scrollToPosition(51);
            return count(grid) == TestServer.MOVIES;
        });
        // The retry must ask for page 2 again. A page=3 request would mean the failed page was
        // skipped.
        assertFalse(TestServer.paths.toString().contains("page=3"));
    }

    @Test
    public void searchShowsMatchingMovies() throws Exception {
        // The id becomes the search term and is sent URL-encoded, so movie 7 appears as movie%207.
        ListfilmActivity activity = open(Constant.getSearch, "movie 7");
        final RecyclerView grid = activity.findViewById(R.id.rcMovie);
        TestServer.await(() -> count(grid) > 0);
        TestServer.frame();
        // Exactly one result, titled film movie 7, is expected for this term.
        assertEquals(1, count(grid));
        assertEquals("film movie 7", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        // startsWith lets the request carry further parameters after page=1.
        assertTrue(TestServer.paths.get(0).startsWith("/api/get_search_results/?search=movie%207&count=52&page=1"));
    }

    @Test
    public void noMovieCounted() throws Exception {
        // The empty slug gives no movies, so the load label is expected to show the not-found text
        // and the grid to stay empty.
        ListfilmActivity activity = open(null, "empty");
        final TextView load = activity.findViewById(R.id.tvLoad);
        TestServer.await(() -> load.getText().toString().equals("Can't find movie !"));
        assertEquals(0, count(activity.findViewById(R.id.rcMovie)));
    }

    @Test
    public void tappingACardOpensItsDetail() throws Exception {
        ListfilmActivity activity = open(null, "comedy");
        final RecyclerView grid = activity.findViewById(R.id.rcMovie);
        TestServer.await(() -> count(grid) == 52);
        TestServer.frame();
        // Position 1 is the second card, whose movie is numbered 2, so its id is comedy-movie-2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailMovieActivity.class.getName(), intent.getComponent().getClassName());
        // Every extra the detail screen needs comes from the parsed post. Banner and poster sit
        // under host plus img/, the link sits under the player address, and each uses the id as
        // its slug.
        assertEquals("comedy-movie-2", intent.getStringExtra("id"));
        assertEquals("comedy movie 2", intent.getStringExtra("title"));
        assertEquals("About comedy movie 2", intent.getStringExtra("description").trim());
        assertEquals(host + "img/comedy-movie-2.jpg", intent.getStringExtra("banner"));
        assertEquals(host + "img/poster-comedy-movie-2.jpg", intent.getStringExtra("poster"));
        assertEquals("7.5", intent.getStringExtra("rate"));
        assertEquals("HD", intent.getStringExtra("quality"));
        assertEquals("1200", intent.getStringExtra("views"));
        assertEquals("https://player.example/video/comedy-movie-2//", intent.getStringExtra("link"));
    }
}

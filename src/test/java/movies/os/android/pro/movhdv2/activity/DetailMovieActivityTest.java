/*
 * Drives DetailMovieActivity under Robolectric with a fixed intent for movie m1, then checks what
 * the screen shows and what its play, favourite and download buttons do. Every test builds the
 * screen through open(). setUp points the domain preference at the local TestServer, so the
 * related-movies row fetches from it. The button tests click, read the next started intent from
 * the activity's shadow, and check preferences or the DatabaseHelper tables. The rating and
 * subscription gates are driven through their dialogs in a fixed order: close first, then the
 * dialog button, then the action again.
 */
package movies.os.android.pro.movhdv2.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.TestServer;
import movies.os.android.pro.movhdv2.utils.DatabaseHelper;
import movies.os.android.pro.movhdv2.utils.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailMovieActivityTest {
    private static final String LINK = "https://player.example/video/m1//";
    private Application app;
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new Prefs(app);
        // The romance row fetches from this address, and TestServer.paths records each request it
        // receives.
        prefs.setString("domain", TestServer.start());
        // The subscription dialog's button is expected to open exactly this address.
        prefs.setString("ytb", "https://video.example/channel");
    }

    private DetailMovieActivity open() {
        // The title carries an HTML entity so the tests can check that the screen shows it
        // decoded. The other extras are plain text that should appear as given.
        Intent intent = new Intent(app, DetailMovieActivity.class).putExtra("id", "m1").putExtra("link", LINK)
                .putExtra("title", "Rock&#8217;s Night").putExtra("description", "A long night.")
                .putExtra("poster", "http://localhost/p.jpg").putExtra("banner", "http://localhost/b.jpg")
                .putExtra("views", "1200").putExtra("rate", "7.5").putExtra("quality", "HD");
        // setup() runs create, start and resume, so the views are filled in before the caller
        // reads them.
        return Robolectric.buildActivity(DetailMovieActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private int imgAdd(DetailMovieActivity activity) {
        // Reads back which drawable resource the favourite icon was built from, so tests compare
        // resource ids rather than drawables. This is why the reopen case first waits for a
        // drawable to be set.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgAdd)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheMovieAndTheRomanceRow() throws Exception {
        final DetailMovieActivity activity = open();
        // The entity from the intent is expected to come out as a plain apostrophe.
        assertEquals("Rock's Night", text(activity.findViewById(R.id.tvTitle)));
        assertEquals("A long night.", text(activity.findViewById(R.id.tvDescription)));
        assertEquals("7.5", text(activity.findViewById(R.id.tvRate)));
        assertEquals("HD", text(activity.findViewById(R.id.tvQuality)));
        // The ads loading label is expected to be hidden once setup has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.tvLoadAds).getVisibility());
        View romance = activity.findViewById(R.id.movieRomance);
        assertEquals("May be you like !", text(romance.findViewById(R.id.tvTitle)));
        final RecyclerView row = romance.findViewById(R.id.rcMovie);
        // The row is filled asynchronously from the server. The test therefore waits until its
        // adapter holds 15 items, matching count=15 in the request checked next.
        TestServer.await(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 15);
        // Only the first recorded request is checked, so the romance category call must be the
        // first thing the screen sends.
        assertEquals("/api/get_category_posts/?slug=romance&count=15", TestServer.paths.get(0));
    }

    @Test
    public void fourthPlayWaitsForTheRating() throws Exception {
        // Each pass opens a fresh screen. The first three plays go straight to WatchActivity with
        // the link and finish the detail screen.
        for (int i = 0; i < 3; i++) {
            DetailMovieActivity activity = open();
            activity.findViewById(R.id.btnPlay).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(LINK, intent.getStringExtra("link"));
            assertTrue(activity.isFinishing());
        }
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.openDataBase();
        // Three plays of the same movie leave a single history row, so a repeat must replace
        // rather than add.
        assertEquals("Rock's Night", helper.GetHistory(9).get(0).getTitle());
        assertEquals(1, helper.GetHistory(9).size());
        helper.close();

        DetailMovieActivity activity = open();
        activity.findViewById(R.id.btnPlay).performClick();
        // The fourth play starts nothing and shows the rating dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        // Closing the dialog must leave rate unset, so the next play asks again.
        assertFalse(prefs.getBoolean("rate", false));
        activity.findViewById(R.id.btnPlay).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog).performClick();
        // The dialog button opens the app's store page, and only then is rate stored as true.
        assertEquals("https://play.google.com/store/apps/details?id=movies.os.android.pro.movhdv2",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("rate", false));
        // With rate set, play goes through to WatchActivity again.
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(WatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteTogglesAndIsShownOnReopen() throws Exception {
        DetailMovieActivity activity = open();
        // The icon starts as ic_rate. A click switches it to ic_favorite_w and adds m1 to the
        // favourites table.
        assertEquals(R.drawable.ic_rate, imgAdd(activity));
        activity.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite_w, imgAdd(activity));
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.openDataBase();
        assertEquals("m1", helper.GetFavorite().get(0).getId());

        final DetailMovieActivity again = open();
        // On a reopened screen the icon is set after setup, so the test waits for a drawable
        // before reading it. It checks only that the icon is no longer ic_rate.
        TestServer.await(() -> ((ImageView) again.findViewById(R.id.imgAdd)).getDrawable() != null);
        assertNotEquals(R.drawable.ic_rate, imgAdd(again));
        again.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.ic_rate, imgAdd(again));
        // The click on the reopened screen removes the row again, and a third fresh screen shows
        // ic_rate.
        assertTrue(helper.GetFavorite().isEmpty());
        helper.close();
        assertEquals(R.drawable.ic_rate, imgAdd(open()));
    }

    @Test
    public void downloadAsksForTheSubscriptionFirst() {
        DetailMovieActivity activity = open();
        // The first download shows the subscription dialog. Closing it leaves sub false and starts
        // nothing.
        activity.findViewById(R.id.btnDownload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(prefs.getBoolean("sub", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btnDownload).performClick();
        // The dialog button opens the ytb address stored in setUp and stores sub as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertEquals("https://video.example/channel", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("sub", false));

        // With sub set, download shows the loading toast and opens the download address built from
        // LINK.
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("Load server . please wait !", ShadowToast.getTextOfLatestToast());
        assertEquals("https://player.example/download/m1//", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

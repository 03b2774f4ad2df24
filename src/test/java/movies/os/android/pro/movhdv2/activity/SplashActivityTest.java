/*
 * Launches SplashActivity against the local TestServer, whose config body each test can replace,
 * and checks that in every case tested the screen finishes and opens IndexActivity. A readable
 * config that has show stores its settings as string preferences. Broken JSON, a body without
 * show, and an empty body each still reach the index, but differ in what is saved and whether a
 * toast appears.
 */
package movies.os.android.pro.movhdv2.activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import movies.os.android.pro.movhdv2.IndexActivity;
import movies.os.android.pro.movhdv2.TestServer;
import movies.os.android.pro.movhdv2.utils.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private String host;

    @Before
    public void setUp() throws Exception {
        host = TestServer.start();
    }

    /**
     * Waits until the splash has started something or finished, then requires it to have finished.
     * peek leaves the intent in the queue.
     */
    private Intent launch() throws Exception {
        final SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestServer.await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void storesTheConfigThenOpensIndex() throws Exception {
        launch();
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        // The stored domain is the server's own address, read back from the config.
        assertEquals(host, prefs.getString("domain", null));
        assertEquals("1", prefs.getString("show", null));
        assertEquals("1.0", prefs.getString("version", null));
        assertEquals("https://store.example/app", prefs.getString("link", null));
        assertEquals("https://video.example/channel", prefs.getString("ytb", null));
        assertEquals("https://social.example/page", prefs.getString("fanpage", null));
        // The config call is expected to be the first request sent.
        assertEquals("/api/get_config/", TestServer.paths.get(0));
    }

    @Test
    public void badJsonStillOpensIndex() throws Exception {
        TestServer.config = "<html>maintenance</html>";
        final SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestServer.await(activity::isFinishing);
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // show is absent or 0 here, so the default 0 comes back.
        assertEquals("0", new Prefs(activity).getString("show", "0"));
    }

    @Test
    public void missingShowSkipsTheRestButOpensIndex() throws Exception {
        // This config has domain and version but no show.
        TestServer.config = "{\"domain\":\"" + host + "\",\"version\":\"2.0\"}";
        final SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestServer.await(activity::isFinishing);
        assertEquals(host, new Prefs(activity).getString("domain", null));
        // Domain is saved but version comes back as the empty default, so once show is missing the
        // remaining keys are skipped.
        assertEquals("", new Prefs(activity).getString("version", ""));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestToastsAndOpensIndex() throws Exception {
        // An empty body is the case this test treats as a failed request: a maintenance toast,
        // then the index.
        TestServer.config = "";
        final SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TestServer.await(() -> activity.isFinishing() && ShadowToast.getLatestToast() != null);
        assertEquals("The Server is undergoing maintenance to upgrade, please try again later !", ShadowToast.getTextOfLatestToast());
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

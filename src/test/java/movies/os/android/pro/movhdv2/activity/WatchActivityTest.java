/*
 * Builds WatchActivity with a link extra and checks that its content holds a WebView that loads
 * that link with JavaScript enabled.
 */
package movies.os.android.pro.movhdv2.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {

    @Test
    public void playsTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class)
                .putExtra("link", "https://player.example/video/m1//");
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        // The WebView is expected as the first child of the content root.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // getLastLoadedUrl reports the last loadUrl call, so the link must pass through unchanged,
        // trailing slashes included.
        assertEquals("https://player.example/video/m1//", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}

/*
 * Runs the app end to end on the JVM and saves a picture of the home screen. The splash is awaited
 * until it finishes, and the intent it started builds IndexActivity, so any extras the splash
 * passes reach the home screen. Drawing uses native graphics at a fixed 360 by 640 dp xhdpi size.
 */
package movies.os.android.pro.movhdv2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import movies.os.android.pro.movhdv2.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (start.sh runs it against stubs/backend.py): launches SplashActivity, the
 * manifest's launcher, follows it into IndexActivity, waits for the tabs' lists and saves the
 * screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The wait runs the main looper until the splash finishes, or fails after ten seconds.
        TestServer.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        final int[] lists = {R.id.rcYtb, R.id.rcAds, R.id.rcCategory};
        // Waits until the video, ads and category lists each have an adapter, which is set once
        // their requests answer.
        TestServer.await(() -> {
            for (int id : lists) {
                if (((RecyclerView) index.findViewById(id)).getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });
        // A fixed pause plus one frame lets work posted after the adapters arrive run before
        // drawing.
        Thread.sleep(1000);
        TestServer.frame();
        View screen = index.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi each dp is two pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        File file = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file);
    }
}

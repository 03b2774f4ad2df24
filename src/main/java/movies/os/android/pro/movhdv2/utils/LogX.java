/*
 * Each event becomes one info line under the tag "LogX", prefixed with the package name; the tests
 * read that tag.
 */
package movies.os.android.pro.movhdv2.utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's named events in Android's log.
 */
public class LogX {
    private Context context;

    public LogX(Context context) {
        this.context = context;
    }

    public void NewEvent(String name) {
        // Any exception is swallowed, so logging never breaks the caller.
        try {
            Log.i("LogX", context.getPackageName() + " event: " + name);
        } catch (Exception e) {
        }
    }
}

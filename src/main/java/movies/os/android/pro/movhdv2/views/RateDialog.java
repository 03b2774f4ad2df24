package movies.os.android.pro.movhdv2.views;

import android.app.Activity;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.utils.SubDialog;

/**
 * Asks for a rating: the button opens the store page and sets Prefs "rate", after which play works
 * again; the close text only closes the dialog.
 */
public class RateDialog {
    public void showDialog(Activity activity, String link) {
        // Passes "rate" as the key of the flag described above.
        new SubDialog().showDialog(activity, link, R.layout.rate_layout, "rate");
    }
}

package movies.os.android.pro.movhdv2.views;

import android.app.Activity;

import movies.os.android.pro.movhdv2.R;

/**
 * Asks for a rating: the button opens the store page and sets Prefs "rate", after which play works
 * again; the close text only hides the dialog.
 */
public class RateDialog extends UpdateDialog {
    @Override
    public void showDialog(Activity activity, String link) {
        showDialog(activity, link, R.layout.rate_layout, "rate");
    }
}

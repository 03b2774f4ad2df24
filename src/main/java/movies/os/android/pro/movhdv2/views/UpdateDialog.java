package movies.os.android.pro.movhdv2.views;

import android.app.Activity;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.utils.SubDialog;

/**
 * Asks for the new version: the button opens the link in the browser, the close text only closes
 * the dialog.
 */
public class UpdateDialog {
    public void showDialog(Activity activity, String link) {
        // No flag key is passed here, unlike RateDialog's "rate".
        new SubDialog().showDialog(activity, link, R.layout.update_layout, null);
    }
}

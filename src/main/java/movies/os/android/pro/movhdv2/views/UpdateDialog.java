package movies.os.android.pro.movhdv2.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.utils.Prefs;

/**
 * Asks for the new version: the button opens the link in the browser, the close text only hides
 * the dialog.
 */
public class UpdateDialog {
    public void showDialog(Activity activity, String link) {
        showDialog(activity, link, R.layout.update_layout, null);
    }

    /**
     * Shows layout with its button opening link; where flag is given, the button also sets that
     * Prefs flag true.
     */
    void showDialog(final Activity activity, final String link, int layout, final String flag) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        Button btn_dialog = (Button) dialog.findViewById(R.id.btn_dialog);
        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                activity.startActivity(browserIntent);
                if (flag != null) {
                    new Prefs(activity).setBoolean(flag, true);
                }
                dialog.hide();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
        dialog.show();
    }
}

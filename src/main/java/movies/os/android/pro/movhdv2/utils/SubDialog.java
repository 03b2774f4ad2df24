package movies.os.android.pro.movhdv2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import movies.os.android.pro.movhdv2.R;

public class SubDialog {
    public void showDialog(Activity activity){
        Prefs prefs = new Prefs(activity);
        // The link comes from the config's stored "ytb" channel, falling back to a fixed channel
        // URL when none is saved.
        String url = prefs.getString("ytb", "https://www.youtube.com/channel/UCexamplechannel?sub_confirmation=1");
        showDialog(activity, url, R.layout.sub_layout, "sub");
    }

    /**
     * Shows layout, whose btn_dialog opens url and, where flag is given, sets that Prefs flag true;
     * UpdateDialog and RateDialog show theirs through it.
     */
    public void showDialog(Activity activity, String url, int layout, String flag){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back press and outside taps do nothing; only the two buttons close
        // it.
        dialog.setCancelable(false);

        dialog.setContentView(layout);
        Button btn_dialog = dialog.findViewById(R.id.btn_dialog);
        TextView btnClose = dialog.findViewById(R.id.btnClose);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(browserIntent);

                Prefs prefs = new Prefs(activity);
                // The flag, "sub" for this dialog, is set only when the link button is pressed;
                // closing via btnClose leaves it unset.
                if (flag != null) {
                    prefs.setBoolean(flag, true);
                }
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}

/*
 * Shows one movie's details from intent extras and handles play, favourite and download actions.
 * Every successful play records the movie in the history table with a Unix-seconds timestamp, logs
 * a "Watch movies" event, opens WatchActivity with the link and finishes this screen. Download
 * first requires the "sub" preference; without it a SubDialog is shown, and with it an ad load
 * starts, and the link (with "video" rewritten to "download") opens in a browser once the ad fails
 * or closes. The loading-ads label is hidden by an ad failure or close, or after six seconds.
 * initView must run before control, because control uses every bound view.
 */
package movies.os.android.pro.movhdv2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.sql.SQLException;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.utils.DatabaseHelper;
import movies.os.android.pro.movhdv2.utils.LoadFanAds;
import movies.os.android.pro.movhdv2.utils.LogX;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.SubDialog;
import movies.os.android.pro.movhdv2.views.MoviesViews;
import movies.os.android.pro.movhdv2.views.RateDialog;

public class DetailMovieActivity extends AppCompatActivity {

    private ImageView imgBanner;

    private Button btnPlay;
    private ImageView imgPoster;
    private TextView tvDescription;
    private TextView tvTitle;
    private LinearLayout btnDownload;
    private TextView tvLoadAds;
    private TextView tvQuality;
    private TextView tvRate;
    private TextView tvView;
    private MoviesViews movieRomance;
    /**
     * Filled from intent extras in control; the "8.0" and "HD" defaults are overwritten there,
     * with null when an extra is absent.
     */
    String link;
    String id;
    String title;
    String banner;
    String description;
    String poster;
    String views;
    String rate = "8.0";
    String quality = "HD";
    private LinearLayout btnFavorite;
    private ImageView imgAdd;
    /**
     * Current favourite state for this id; read from the per-id preference in control and flipped
     * by each favourite click.
     */
    private boolean isadd = false;
    private DatabaseHelper helper;
    private ImageView imgShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_movie);
        initView();
        // Any exception from reading extras or wiring listeners is swallowed; the layout stays on
        // screen, but the remaining steps of control are skipped.
        try {
            control();
        } catch (Exception e) {

        }
    }

    private void control() {
        // Only failure or closing hides the loading label; success leaves it to the six-second
        // timer at the end of control.
        LoadFanAds loadFanAds = new LoadFanAds();
        loadFanAds.onLoad(getApplicationContext(), new LoadFanAds.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                tvLoadAds.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                tvLoadAds.setVisibility(View.GONE);
            }
        });
        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // Turns the HTML entity for a right single quote into an apostrophe, e.g. "Ocean&#8217;s"
        // becomes "Ocean's"; a missing "title" extra makes this throw, which ends control early.
        title = title.replaceAll("&#8217;", "\'");
        description = intent.getStringExtra("description");
        poster = intent.getStringExtra("poster");
        banner = intent.getStringExtra("banner");
        views = intent.getStringExtra("views");
        rate = intent.getStringExtra("rate");
        quality = intent.getStringExtra("quality");
        tvDescription.setText(description);
        tvTitle.setText(title);
        tvRate.setText(rate);
        // The count shown is the fixed text "1M+", not the "views" extra.
        tvView.setText("1M+");
        tvQuality.setText(quality);
        Glide.with(getApplicationContext()).load(poster).into(imgPoster);
        Glide.with(getApplicationContext()).load(banner).into(imgBanner);

        Prefs pref = new Prefs(getApplicationContext());
        // The key appends the id, e.g. id "42" reads "add_faovrite42"; false, the default, means
        // not a favourite.
        isadd = pref.getBoolean("add_faovrite" + id, false);

        if (isadd) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_favorite_w).into(imgAdd);
        } else {
            imgAdd.setImageResource(R.drawable.ic_rate);
        }

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "watchx" counts plays. The first three plays (watchCount = 0, 1, 2) increment it
                // and go straight to the player. From then on the counter stops changing, and play
                // is gated on the "rate" flag: until it is true, the rate dialog is shown instead
                // of playing.
                int watchCount = new Prefs(getApplicationContext()).getInteger("watchx", 0);
                System.out.println("#i " + watchCount);
                if (watchCount > 2) {
                    // Default false, so the rate dialog keeps appearing on every play after the
                    // third until something sets "rate" to true.
                    boolean rated = new Prefs(getApplicationContext()).getBoolean("rate", false);
                    if (!rated) {
                        final String appPackageName = getPackageName();
                        String storeLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
                        RateDialog rateDialog = new RateDialog();
                        rateDialog.showDialog(DetailMovieActivity.this, storeLink);
                    } else {
                        try {
                            helper = new DatabaseHelper(getApplicationContext());
                            helper.openDataBase();
                            // Milliseconds divided by 1000 gives whole seconds, passed through a
                            // String and parsed back to the int that inSertHistory takes.
                            long unixTime = System.currentTimeMillis() / 1000L;
                            String time = String.valueOf(unixTime);
                            helper.inSertHistory(getApplicationContext(), id, title, description, banner, poster, link, rate, quality, Integer.parseInt(time));

                            // Reached only without an exception; on SQLException the catch just
                            // prints, and playback still proceeds below.
                            helper.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        LogX logX = new LogX(getApplicationContext());
                        logX.NewEvent("Watch movies");
                        Intent intent = new Intent(getApplicationContext(), WatchActivity.class);
                        intent.putExtra("link", link);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the player does not return
                        // here.
                        finish();
                    }


                } else {
                    // Saved before playing, so the taps seeing 0, 1 and 2 store 1, 2 and 3, and
                    // the fourth tap reads 3 and enters the gated branch.
                    watchCount++;
                    new Prefs(getApplicationContext()).setInteger("watchx", watchCount);
                    try {
                        helper = new DatabaseHelper(getApplicationContext());
                        helper.openDataBase();
                        long unixTime = System.currentTimeMillis() / 1000L;
                        String time = String.valueOf(unixTime);
                        helper.inSertHistory(getApplicationContext(), id, title, description, banner, poster, link, rate, quality, Integer.parseInt(time));

                        helper.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    LogX logX = new LogX(getApplicationContext());
                    logX.NewEvent("Watch movies");
                    Intent intent = new Intent(getApplicationContext(), WatchActivity.class);
                    intent.putExtra("link", link);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // An empty listener, so a tap on the label has no effect.
        tvLoadAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Toggles the favourite in the database; inSertFavorite and DeleteFavorite also update the
        // per-id preference read at startup.
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    helper = new DatabaseHelper(getApplicationContext());
                    helper.openDataBase();
                    long unixTime = System.currentTimeMillis() / 1000L;
                    String time = String.valueOf(unixTime);
                    // Adding sets the filled icon only after the insert succeeds, whereas removing
                    // changes the icon before DeleteFavorite runs; an SQLException on either path
                    // leaves isadd unchanged and skips close.
                    if (isadd == false) {
                        helper.inSertFavorite(getApplicationContext(), id, title, description, banner, poster, link, rate, quality, Integer.parseInt(time));
                        imgAdd.setImageResource(R.drawable.ic_favorite_w);
                        isadd = true;
                        helper.close();
                    } else {
                        imgAdd.setImageResource(R.drawable.ic_rate);
                        helper.DeleteFavorite(getApplicationContext(), id);

                        isadd = false;
                        helper.close();
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }


            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default false, so downloading shows the subscription dialog until "sub" is set
                // to true.
                boolean sub = new Prefs(getApplicationContext()).getBoolean("sub", false);
                if (!sub) {
                    SubDialog subDialog = new SubDialog();
                    subDialog.showDialog(DetailMovieActivity.this);

                } else {
                    Toast.makeText(DetailMovieActivity.this, "Load server . please wait !", Toast.LENGTH_SHORT).show();
                    LoadFanAds loadFanAds = new LoadFanAds();
                    loadFanAds.onLoad(getApplicationContext(), new LoadFanAds.Callback() {
                        // Success does nothing here; the link opens only from onFail or onClose,
                        // so a shown ad delays the browser until it is dismissed.
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail() {
                            LogX logX = new LogX(getApplicationContext());
                            logX.NewEvent("Download movies");
                            // String.replace changes every occurrence, e.g. ".../video/12" becomes
                            // ".../download/12".
                            String url = link.replace("video", "download");
                            final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            startActivity(browserIntent);
                        }

                        @Override
                        public void onClose() {
                            LogX logX = new LogX(getApplicationContext());
                            logX.NewEvent("Download movies");
                            String url = link.replace("video", "download");
                            final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    });
                }


            }
        });
        // Hides the label after 6000 ms even if the ad never reports back; the try covers the
        // activity having been torn down by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tvLoadAds.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }, 6000);
    }

    /**
     * Binds all views, loads the shadow overlay and starts filling movieRomance with "romance"
     * titles under the given heading; both callbacks are empty.
     */
    private void initView() {
        imgBanner = findViewById(R.id.imgBanner);

        btnPlay = findViewById(R.id.btnPlay);
        imgPoster = findViewById(R.id.imgPoster);
        tvDescription = findViewById(R.id.tvDescription);
        tvTitle = findViewById(R.id.tvTitle);
        btnDownload = findViewById(R.id.btnDownload);
        tvLoadAds = findViewById(R.id.tvLoadAds);
        tvQuality = findViewById(R.id.tvQuality);
        tvRate = findViewById(R.id.tvRate);
        tvView = findViewById(R.id.tvView);
        btnFavorite = findViewById(R.id.btnFavorite);
        imgAdd = findViewById(R.id.imgAdd);
        imgShadow = findViewById(R.id.imgShadow);

        try {
            Glide.with(getApplicationContext()).load(R.drawable.ic_bg_shadow).into(imgShadow);
        } catch (Exception e1) {

        }
        movieRomance = findViewById(R.id.movieRomance);
        movieRomance.Load(this, "romance", "May be you like !", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });

    }
}

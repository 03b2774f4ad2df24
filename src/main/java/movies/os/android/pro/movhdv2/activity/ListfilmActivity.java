/*
 * Shows a three-column grid of movies for one category, or for a path passed in, loaded 52 at a
 * time. onCreate reads the intent extras and the saved domain, sets up the list in initView, and
 * requests page 1. Each load-more from the XRecyclerView moves page and lastpost forward and calls
 * loadPage again. loadPage posts the request and turns each entry of the reply's "posts" array
 * into a MoviesModel. On the UI thread it then appends them to arrayList and rebinds the list,
 * while a failed load-more moves page and lastpost back.
 */
package movies.os.android.pro.movhdv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.adapter.MoviesAdapter;
import movies.os.android.pro.movhdv2.model.MoviesModel;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.DataUtil;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.RequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListfilmActivity extends AppCompatActivity {
    private XRecyclerView rcMovie;
    private TextView tvLoad;
    private ImageView imgShadow;
    private DataUtil dataUtil;
    /**
     * Holds every movie loaded so far, in page order; each successful page builds a new adapter
     * over the whole list.
     */
    ArrayList<MoviesModel> arrayList = new ArrayList<>();
    private String id = "";
    private String domain;

    /**
     * Reports the outcome of loadPage to its caller; the load-more caller uses onFail to undo its
     * page advance.
     */
    interface Callback {
        void onSuccess();

        void onFail();
    }

    /**
     * page is the 1-based page last requested, limit is sent as the count per page, and lastpost
     * grows by limit on each load-more to pick the scroll position once a page arrives.
     */
    private int page = 1;
    private int limit = 52;
    private int lastpost;

    /**
     * Path placed between the domain and the id in the request URL; the "url" extra replaces it
     * when present.
     */
    String path = Constant.getCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_listfilm);
        Intent intent = getIntent();
        // Paging starts again at page 1 and offset 0 each time the activity is created.
        page = 1;
        lastpost = 0;
        // If the "id" extra is absent, id is null and string concatenation in loadPage puts the
        // text "null" into the URL.
        id = intent.getStringExtra("id");
        if (intent.getStringExtra("url") != null) {
            path = intent.getStringExtra("url");
        }
        dataUtil = new DataUtil();
        // SplashActivity saves this domain from the config reply; the fixed default applies until
        // a value has been stored.
        domain = new Prefs(getApplicationContext()).getString("domain",
                "https://movies.example/");
        initView();

        // Stays disabled until the first page is bound, when loadPage enables it.
        rcMovie.setEnabled(false);
        try {
            // Both callbacks are empty, so a failed first load changes nothing and page stays at
            // 1.
            loadPage(page, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {

                }
            });
            try {
                // Pull-to-refresh is turned off, so new data arrives only through load-more.
                rcMovie.setPullRefreshEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPage(int index, final Callback callback) {
        // The URL is domain, path and id followed by the count and page number; for example page 3
        // with limit 52 ends in "&count=52&page=3".
        new RequestUtil().Post(domain + path + id + "&count=" + limit + "&page=" + index, new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArrayPosts = new JSONArray(jsonObject.getString("posts"));
                    // Three outcomes: a positive count with posts binds them, a positive count
                    // with an empty array stops load-more, and a count of zero or less shows the
                    // not-found text.
                    if (jsonObject.getInt("count") > 0) {
                        if (jsonArrayPosts.length() > 0) {
                            final ArrayList<MoviesModel> items = new ArrayList<>();
                            for (int i = 0; i < jsonArrayPosts.length(); i++) {
                                JSONObject jsonObjectItem = new JSONObject(jsonArrayPosts.get(i).toString());
                                MoviesModel item = new MoviesModel();
                                // optString with a null default marks a field as missing, so an
                                // absent id, title or content leaves that property unset instead
                                // of throwing.
                                if (jsonObjectItem.optString("id", null) != null) {
                                    item.setId(jsonObjectItem.getString("id"));
                                }
                                if (jsonObjectItem.optString("title", null) != null) {
                                    item.setTitle(Html.fromHtml(jsonObjectItem.getString("title")).toString());
                                }
                                if (jsonObjectItem.optString("content", null) != null) {
                                    item.setDescription(Html.fromHtml(jsonObjectItem.getString("content")).toString());
                                }
                                // Each custom field below has its own try block, so one missing or
                                // malformed field leaves only that property unset and the item is
                                // still added.
                                if (jsonObjectItem.optString("custom_fields", null) != null) {
                                    JSONObject jsonObjectCustomFields = new JSONObject(jsonObjectItem.getString("custom_fields"));
                                    try {
                                        // The value has a leading [" and a trailing "] removed,
                                        // then the regex \/ deletes every forward slash and each
                                        // backslash becomes a forward slash.
                                        item.setBanner(jsonObjectCustomFields.getString(("featureds_img")).replace("[\"", "").replace("\"]", "").
                                                replaceAll("\\/", "").replaceAll("\\\\", "/"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        item.setViews(jsonObjectCustomFields.getString("views").replace("[\"", "").replace("\"]", "").
                                                replaceAll("\\/", "").replaceAll("\\\\", "/"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        item.setQuality(jsonObjectCustomFields.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").
                                                replaceAll("\\/", "").replaceAll("\\\\", "/"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        item.setPoster(jsonObjectCustomFields.getString("poster_url").replace("[\"", "").replace("\"]", "").
                                                replaceAll("\\/", "").replaceAll("\\\\", "/"));
                                    } catch (Exception e) {

                                    }
                                    try {
                                        item.setRate(jsonObjectCustomFields.getString("imdbRating").replace("[\"", "").replace("\"]", "").
                                                replaceAll("\\/", "").replaceAll("\\\\", "/"));
                                    } catch (Exception e) {

                                    }
                                    try {

                                        item.setLink(("https://" + jsonObjectCustomFields.getString(("player_0_embed_player")).replace("[\"", "")
                                                .replace("\"]", "").replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "")
                                                .replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").
                                                        replaceAll("\\/", "").replaceAll("\\\\", "/").
                                                        replaceAll("https://", "").replaceAll("//", "") + "/"));
                                    } catch (Exception e) {
                                        // When no link can be built, the item keeps no link and
                                        // only its title is printed with a marker to help trace
                                        // it.
                                        try {
                                            String title = Html.fromHtml(jsonObjectItem.getString("title")).toString();
                                            System.out.println("#eror" + title);
                                        } catch (Exception ex){
                                        }
                                    }

                                }

                                // Items are appended to arrayList on the UI thread, never
                                // replaced, so each page adds to the items loaded before it.
                                items.add(item);

                            }

                            if (arrayList != null) {
                                // The layout manager is created here, before the switch to the UI
                                // thread, and replaces the one set in initView.
                                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                                try {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Appending to the shared list and rebuilding the
                                            // adapter both happen on the UI thread, so the list
                                            // and the adapter bound to the view change together.
                                            arrayList.addAll(items);
                                            MoviesAdapter moviesAdapter = new MoviesAdapter(getApplicationContext(), arrayList);
                                            moviesAdapter.notifyDataSetChanged();
                                            rcMovie.setEnabled(true);
                                            rcMovie.setLayoutManager(gridLayoutManager);
                                            rcMovie.setHasFixedSize(true);
                                            rcMovie.setAdapter(moviesAdapter);
                                            rcMovie.setNestedScrollingEnabled(false);
                                            tvLoad.setVisibility(View.GONE);
                                            // The caller hears of success before load-more is
                                            // closed and the list scrolls.
                                            callback.onSuccess();

                                            rcMovie.loadMoreComplete();
                                            // After page 2, lastpost is 52, so the list scrolls to
                                            // position 43, a few rows before the first item of the
                                            // new page.
                                            rcMovie.scrollToPosition(lastpost - 9);

                                        }
                                    });
                                } catch (Exception e) {
                                    // Reports failure and also turns load-more off, so no further
                                    // pages are requested.
                                    callback.onFail();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rcMovie.loadMoreComplete();
                                            rcMovie.setLoadingMoreEnabled(false);
                                        }
                                    });
                                }
                            }
                        } else {
                            // An empty posts array means there are no more pages, so load-more is
                            // closed and switched off.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rcMovie.loadMoreComplete();
                                    rcMovie.setLoadingMoreEnabled(false);
                                }
                            });
                        }
                    } else {
                        // With no results, the loading text becomes a not-found message and
                        // load-more is switched off.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tvLoad.setText("Can't find movie !");
                                    rcMovie.loadMoreComplete();
                                    rcMovie.setLoadingMoreEnabled(false);
                                } catch (Exception exc) {
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed counts as a failure, so a pending load-more
                    // rolls back its page.
                    callback.onFail();
                }
            }

            @Override
            public void onFail() {
                // A failed request goes straight to the caller, the same as a parse failure.
                callback.onFail();
            }
        });
    }

    private void initView() {
        rcMovie = findViewById(R.id.rcMovie);
        tvLoad = findViewById(R.id.tvLoad);
        imgShadow = findViewById(R.id.imgShadow);
        // This first layout manager lets the empty list lay out before any data arrives; loadPage
        // sets a new one with each page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rcMovie.setLayoutManager(gridLayoutManager);
        rcMovie.setHasFixedSize(true);
        rcMovie.setNestedScrollingEnabled(false);

        try {
            Glide.with(getApplicationContext()).load(R.drawable.ic_bg_shadow).into(imgShadow);
        } catch (Exception e) {

        }
        try {
            // Only onLoadMore does anything; pull-to-refresh is off, so onRefresh has no work to
            // do.
            rcMovie.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    try {
                        // Page number and offset move forward before the request, and are rolled
                        // back if it fails so that the next load-more asks for the same page.
                        page = page + 1;
                        lastpost = lastpost + limit;
                        loadPage(page, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail() {
                                // The rollback runs on the UI thread, where the success path also
                                // reads lastpost, so the two never change it at the same time.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        page = page - 1;
                                        lastpost = lastpost - limit;
                                        rcMovie.loadMoreComplete();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows one titled, horizontally scrolling row of movies fetched from the server. Load sets the
 * title, makes the "more" button open ListfilmActivity with the category id, and starts
 * loadMovies. loadMovies posts to the saved domain through RequestUtil, turns the response text
 * into MoviesModel items with DataUtil, and then hands them to a MoviesAdapter on the UI thread.
 * Load depends on the child views that initView finds, so initView has to run first.
 */
package movies.os.android.pro.movhdv2.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.activity.ListfilmActivity;
import movies.os.android.pro.movhdv2.adapter.MoviesAdapter;
import movies.os.android.pro.movhdv2.model.MoviesModel;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.DataUtil;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.RequestUtil;

public class MoviesViews extends RelativeLayout {
    private Context mcontext;
    String url;
    private RecyclerView rcMovie;
    private TextView tvTitle, btnMore;
    private View view_movies;
    private LayoutInflater mInflater;
    LinearLayout nativeAdContainer;
    /**
     * Replaced by each converted response; the UI runnable reads this field when it runs, not when
     * it is posted.
     */
    private ArrayList<MoviesModel> arrayList = new ArrayList<>();

    /**
     * Inflates layout_movies_view with this view as its parent and looks up the title, more button
     * and list.
     */
    public void initView(AttributeSet attrs) {

        view_movies = mInflater.inflate(R.layout.layout_movies_view, this, true);
        rcMovie = view_movies.findViewById(R.id.rcMovie);
        tvTitle = view_movies.findViewById(R.id.tvTitle);
        btnMore = view_movies.findViewById(R.id.btnMore);


    }

    /**
     * Unlike the other constructors, this one doesn't call initView, so the child views stay null
     * until initView is called.
     */
    public MoviesViews(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    public MoviesViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView(attrs);

    }

    public MoviesViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView(attrs);

    }

    /**
     * The request starts before the title and button are set, so an exception in those later steps
     * is printed without stopping the fetch.
     */
    public void Load(final Activity activity, final String id, String title, final Callback callback){
        try {

            loadMovies(activity,id,callback);
            tvTitle.setText(title);
            btnMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ListfilmActivity.class);
                    intent.putExtra("id",id);
                    // Starting an activity from a context that may not be an Activity requires
                    // this new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadMovies(final Activity activity, String id, final Callback callback) {
        Prefs prefs = new Prefs(activity);
        // Falls back to the fixed example domain when no "domain" value is saved.
        url = prefs.getString("domain", "https://movies.example/");


        final RequestUtil requestUtil = new RequestUtil();
        final DataUtil dataUtil = new DataUtil();
        // For id "12", the URL is the domain, then Constant.getCat, then "12&count=15", so the id
        // must fit the query that getCat begins.
        requestUtil.Post(url + Constant.getCat+id+"&count=15", new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String data) {
                try {

                    arrayList = dataUtil.convert(data);
                    // If convert returns null, the list is left without an adapter.
                    if (arrayList != null){
                        try {
                            // RequestUtil delivers onSuccess on OkHttp's background thread, and
                            // views may only be changed on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
                                    rcMovie.setLayoutManager(linearLayoutManager);
                                    MoviesAdapter adapter = new MoviesAdapter(getContext(), arrayList);
                                    adapter.notifyDataSetChanged();
                                    rcMovie.setAdapter(adapter);
                                    // Allowed because the list's own size doesn't depend on its
                                    // adapter's contents.
                                    rcMovie.setHasFixedSize(true);
                                    rcMovie.setNestedScrollingEnabled(false);
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    public interface Callback {
        void onSuccess();
        void onFail();
    }
}

/*
 * Shows the saved favourite movies in a three-column grid. In onCreate, the list comes from
 * DatabaseHelper.GetFavorite and is wrapped in a MoviesAdapter; the loading label is then hidden,
 * while a null result shows a toast instead. The database is opened, read and closed in onCreate
 * itself, on the UI thread, so the list is loaded once per screen creation.
 */
package movies.os.android.pro.movhdv2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.adapter.MoviesAdapter;
import movies.os.android.pro.movhdv2.utils.DatabaseHelper;

public class FavoriteActivity extends AppCompatActivity {

    private TextView tvLoad;
    private XRecyclerView rcMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorite);
        initView();
        // The list is loaded only once in onCreate, so pull-to-refresh has nothing to reload and
        // is turned off.
        rcMovie.setPullRefreshEnabled(false);
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        try {
            helper.openDataBase();
            final ArrayList arrayList = helper.GetFavorite();
            // Only null shows the toast; an empty list still gets an adapter with no items and
            // hides the loading label.
            if (arrayList != null) {
                final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                try {
                    // onCreate already runs on the UI thread, so this runs immediately, before
                    // helper.close below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MoviesAdapter adapter = new MoviesAdapter(getApplicationContext(), arrayList);
                            adapter.notifyDataSetChanged();
                            rcMovie.setLayoutManager(layoutManager);
                            rcMovie.setHasFixedSize(true);
                            rcMovie.setAdapter(adapter);
                            rcMovie.setNestedScrollingEnabled(false);
                            tvLoad.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(this, "No Movie Favorite !", Toast.LENGTH_SHORT).show();
            }
            // An SQLException from opening or reading skips this close and leaves the loading
            // label visible.
            helper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        tvLoad = findViewById(R.id.tvLoad);
        rcMovie = findViewById(R.id.rcMovie);

    }
}

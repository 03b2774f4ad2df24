/*
 * Shows the user's favorites in a horizontal strip and their viewing history in a three-column
 * grid, each read from the local DatabaseHelper with a limit of nine. The database is opened and
 * closed separately for each query, and an SQLException skips only that section. All of this runs
 * inside onCreateView on the main thread, so the runOnUiThread posts run at once. The "more"
 * button opens FavoriteActivity.
 */
package movies.os.android.pro.movhdv2.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.activity.FavoriteActivity;
import movies.os.android.pro.movhdv2.adapter.MoviesAdapter;
import movies.os.android.pro.movhdv2.model.MoviesModel;
import movies.os.android.pro.movhdv2.utils.DatabaseHelper;

public class HomeFragments extends Fragment {
    private RecyclerView rcFavorite, rcHistory;
    private NestedScrollView nsTop;
    private TextView btnMoreFavorite;
    /**
     * Holds only the favorites adapter, while the history adapter is local to its runnable.
     */
    private MoviesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_fragments, container, false);
        initView(v);
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        try {
            // If opening fails, the catch skips both this query and the close below.
            databaseHelper.openDataBase();
            // The argument 9 limits the strip to at most nine favorites.
            final ArrayList<MoviesModel> arrayList = databaseHelper.GetFavorite(9);
            adapter = new MoviesAdapter(getContext(), arrayList);
            rcFavorite.setAdapter(adapter);
            if (arrayList != null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            rcFavorite.setLayoutManager(layoutManager);
                            // The dark background is applied only when the favorites query
                            // returned a list.
                            rcFavorite.setBackgroundColor(Color.parseColor("#292929"));
                        }
                    });
                } catch (Exception s) {

                }

            }
            // Closed before the history section opens the database again.
            databaseHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            databaseHelper.openDataBase();
            final ArrayList<MoviesModel> arrayList = databaseHelper.GetHistory(9);
            if (arrayList != null) {
                // With three columns, the nine history items fill at most three rows.
                final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final MoviesAdapter adapter = new MoviesAdapter(getContext(), arrayList);
                            adapter.notifyDataSetChanged();
                            rcHistory.setLayoutManager(layoutManager);
                            rcHistory.setAdapter(adapter);
                        }
                    });
                } catch (Exception s) {

                }
            }
            databaseHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * The scroll and size flags are set here once, before either list gets an adapter.
     */
    private void initView(View v) {
        rcFavorite = v.findViewById(R.id.rcFavorite);
        rcHistory = v.findViewById(R.id.rcHistory);
        rcFavorite.setNestedScrollingEnabled(false);
        rcFavorite.setHasFixedSize(true);
        rcHistory.setHasFixedSize(true);
        rcHistory.setNestedScrollingEnabled(false);
        nsTop = v.findViewById(R.id.nsTop);
        btnMoreFavorite = v.findViewById(R.id.btnMoreFavorite);
        btnMoreFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate favorites screen.
                Intent intent = new Intent(getContext(), FavoriteActivity.class);
                startActivity(intent);
            }
        });
    }
}

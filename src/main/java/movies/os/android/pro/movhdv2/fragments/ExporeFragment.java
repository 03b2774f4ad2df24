/*
 * Builds the explore screen: it inflates the layout, looks up its views, then fills six genre
 * rows, a pager of recent items and a fixed strip of categories. The genre rows load themselves
 * through MoviesViews.Load, each given a lowercase slug and a heading. Only the recent-items
 * request uses the base address read from the saved "domain" preference. initView must run before
 * any loader, because every loader writes to the view fields it fills. Network results arrive in
 * callbacks and are posted to the UI thread before any view is touched.
 */
package movies.os.android.pro.movhdv2.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.adapter.CategoryAdapter;
import movies.os.android.pro.movhdv2.adapter.NewAdapter;
import movies.os.android.pro.movhdv2.model.CategoryModel;
import movies.os.android.pro.movhdv2.model.MoviesModel;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.DataUtil;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.RequestUtil;
import movies.os.android.pro.movhdv2.views.MoviesViews;

public class ExporeFragment extends Fragment {
    /**
     * Follows the pager's pages only after loadRecent has set an adapter on view_pager.
     */
    private WormDotsIndicator dots_indicator;
    private ViewPager view_pager;
    private MoviesViews movieAction, movieScifi, movieComedy, movieBollywood, movieHorror, movieAnimation;
    private RecyclerView rcCategory;
    /**
     * Starts empty in loadRecent and is then replaced by the parsed response, which the UI-thread
     * runnable reads.
     */
    private ArrayList<MoviesModel> arrayRecent;
    /**
     * Read when loadRecent builds its request, so it has to be assigned before that call.
     */
    private String url;
    private DataUtil dataUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_expore, container, false);
        // Created before loadRecent because that request's callback uses it to parse the reply.
        dataUtil = new DataUtil();
        // If no "domain" has been saved, the built-in catalog address is used as the base.
        url = new Prefs(getContext()).getString("domain", "https://catalog.example/");
        // Has to come before the Load calls, or the row fields would still be null.
        initView(v);
        // The success and failure callbacks are empty, so a row that fails to load is left however
        // MoviesViews shows it.
        movieAction.Load(getActivity(), "action", "Action movies", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });

        movieScifi.Load(getActivity(), "sci-fi", "Sci-fi movies", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });

        movieBollywood.Load(getActivity(), "bollywood", "Bollywood movies", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        movieHorror.Load(getActivity(), "horror", "Horror movies", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        movieComedy.Load(getActivity(), "comedy", "Comedy movies", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        movieAnimation.Load(getActivity(), "animation", "Animation movies", new MoviesViews.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });

        // The activity is captured now so the later network callback can post work back to the UI
        // thread.
        loadRecent(getActivity());
        // Needs no network, so the category strip is filled in while the view is being created.
        getCat();
        return v;
    }

    private void loadRecent(Activity activity) {
        RequestUtil requestUtil = new RequestUtil();
        arrayRecent = new ArrayList<>();
        // The count parameter is joined with "&", so it is added after whatever query
        // Constant.getRecent already carries.
        requestUtil.Post(url + Constant.getRecent + "&count=1", new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null result skips the pager setup, and the pager then stays empty.
                    arrayRecent = dataUtil.convert(result);
                    if (arrayRecent != null) {
                        try {
                            // Views may only be changed on the UI thread, so the adapter setup is
                            // posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NewAdapter adapter = new NewAdapter(getContext(), arrayRecent);
                                    view_pager.setAdapter(adapter);
                                    // Bound after the adapter is set so the indicator can read the
                                    // page count.
                                    dots_indicator.setViewPager(view_pager);
                                }
                            });
                        } catch (Exception ed) {
                            ed.printStackTrace();
                        }
                    }

                } catch (Exception ea) {
                    ea.printStackTrace();
                }
            }

            // A failed request leaves the pager without an adapter.
            @Override
            public void onFail() {
            }
        });
    }

    public void getCat() {
        final ArrayList<CategoryModel> arrayCat = new ArrayList<>();
        // Each title also becomes its id by lowercasing it, for example "Sci-fi" gives "sci-fi"
        // and "Reality-TV" gives "reality-tv", the same form as the slugs passed to Load.
        String array[] = {"Action", "Animation", "Adventure", "Biography", "Bollywood", "Comedy", "Crime", "Drama", "Family", "Fantasy", "History", "Horror", "Music", "Musical", "Mystery", "Reality-TV", "Romance", "Sci-fi", "Short", "Sport", "Thriller"};

        for (int i = 0; i < array.length; i++) {
            CategoryModel model = new CategoryModel();
            model.setTitle(array[i]);
            model.setId(array[i].toLowerCase());
            arrayCat.add(model);
        }
        // getCat is called from onCreateView, which is already on the main thread, so this
        // runnable runs at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
                rcCategory.setLayoutManager(layoutManager);
                CategoryAdapter adapter = new CategoryAdapter(getContext(), arrayCat);
                adapter.notifyDataSetChanged();
                rcCategory.setAdapter(adapter);
                // Tells RecyclerView that changes to its items never change its own size.
                rcCategory.setHasFixedSize(true);
                rcCategory.setNestedScrollingEnabled(false);
            }
        });
    }

    /**
     * Every id has to exist in fragment_expore; a missing one leaves its field null, and the first
     * call on it throws.
     */
    private void initView(View v) {
        view_pager = v.findViewById(R.id.view_pager);
        dots_indicator = v.findViewById(R.id.dots_indicator);
        movieAction = v.findViewById(R.id.movieAction);
        movieScifi = v.findViewById(R.id.movieScifi);
        movieBollywood = v.findViewById(R.id.movieBollywood);
        movieComedy = v.findViewById(R.id.movieComedy);
        movieHorror = v.findViewById(R.id.movieHorror);
        rcCategory = v.findViewById(R.id.rcCategory);
        movieAnimation = v.findViewById(R.id.movieAnimation);
    }
}

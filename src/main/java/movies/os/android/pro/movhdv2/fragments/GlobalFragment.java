/*
 * Builds a promo and links screen: Glide loads four drawables into image views, three of those
 * views open external pages, and a list of ads is fetched into a one-column list. The social links
 * read the "ytb" and "fanpage" preferences when clicked, so a changed config takes effect without
 * recreating the fragment. The ads request combines the "domain" preference with Constant.getAds,
 * parses the reply with DataUtil.convertAds and binds it on the UI thread. initView must run
 * first, because every later step uses the fields it sets.
 */
package movies.os.android.pro.movhdv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.adapter.AdsAdapter;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.DataUtil;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.RequestUtil;

public class GlobalFragment extends Fragment {
    /**
     * imgBgVip only gets an image, while the other three also get click handlers.
     */
    private ImageView imgUpgrade, imgBgVip,btnYoutube,btnFacebook;
    private RecyclerView rcAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_global, container, false);
        initView(v);
        // Glide loads each drawable resource into its view without blocking view creation.
        Glide.with(getContext()).load(R.drawable.bg_watch).into(imgUpgrade);
        Glide.with(getContext()).load(R.drawable.bg_vip).into(imgBgVip);
        Glide.with(getContext()).load(R.drawable.ic_ytb).into(btnYoutube);
        Glide.with(getContext()).load(R.drawable.ic_facebook).into(btnFacebook);
        imgUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store link is built from this app's own package name, so it points to the
                // installed app's listing.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                // Starts the viewer as a new task, separate from this app's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        btnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, so the current value of the preference is used.
                Prefs prefs = new Prefs(getContext());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link comes from the config's "ytb" channel, with the hard-coded channel
                // address used only when that key is unset.
                intent.setData(Uri.parse(prefs.getString("ytb",
                        "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs prefs = new Prefs(getContext());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link comes from the config's "fanpage", and this fallback applies only when
                // it is unset.
                intent.setData(Uri.parse(prefs.getString("fanpage",
                        "https://www.facebook.com/example-page-000000000000000/?modal=admin_todo_tour")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Runs after the click handlers are set, so the buttons work while the ads are still
        // loading.
        LoadAds(getActivity());
        return v;
    }

    private void initView(View v) {
        btnYoutube = v.findViewById(R.id.btnYoutube);
        btnFacebook = v.findViewById(R.id.btnFacebook);
        imgUpgrade = v.findViewById(R.id.imgUpgrade);
        imgBgVip = v.findViewById(R.id.imgBgVip);
        rcAds = v.findViewById(R.id.rcAds);
    }

    private void LoadAds(Activity activity) {
        RequestUtil requestUtil = new RequestUtil();
        final DataUtil dataUtil = new DataUtil();
        Prefs prefs = new Prefs(getContext());
        // Falls back to the built-in catalog address when no "domain" has been saved.
        String url = prefs.getString("domain", "https://catalog.example/");
        requestUtil.Post(url + Constant.getAds, new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A raw ArrayList is passed unchanged to AdsAdapter, and its element type is
                    // left to convertAds and the adapter.
                    final ArrayList arrayList = dataUtil.convertAds(result);
                    // If convertAds returns null, no adapter is set and the list stays empty.
                    if (arrayList != null) {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // A span count of 1 turns the grid into a single column.
                                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                                    rcAds.setLayoutManager(layoutManager);
                                    AdsAdapter adapter = new AdsAdapter(getContext(), arrayList);
                                    rcAds.setAdapter(adapter);
                                    rcAds.setHasFixedSize(true);
                                    // Lets the enclosing scroll container handle scrolling, so
                                    // this list does not scroll on its own.
                                    rcAds.setNestedScrollingEnabled(false);
                                }
                            });
                        } catch (Exception ed) {
                            ed.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing, and the list simply stays empty.
            @Override
            public void onFail() {

            }
        });
    }
}

/*
 * Shows a one-column list of video entries fetched from the server. onCreateView replaces the
 * field's initial address with the saved "domain" preference. LoadApi then posts to that address
 * plus Constant.getYtb, parses the reply with DataUtil.convertYoutube and binds a YoutubeAdapter
 * on the UI thread. initView has to run first, so that rcYtb is set when the callback uses it.
 */
package movies.os.android.pro.movhdv2.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.adapter.YoutubeAdapter;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.DataUtil;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.RequestUtil;

public class YtbFragment extends Fragment {
    private RecyclerView rcYtb;
    /**
     * Overwritten in onCreateView before LoadApi runs, so this initial value is never used for a
     * request.
     */
    private String url = "https://apphost.example/";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ytb, container, false);
        Prefs prefs = new Prefs(getContext());
        // Falls back to the built-in catalog address when no "domain" has been saved.
        url = prefs.getString("domain", "https://catalog.example/");
        initView(v);
        LoadApi(getActivity());
        System.out.println("#ddasdasd");
        return v;
    }

    private void LoadApi(Activity activity) {
        RequestUtil requestUtil = new RequestUtil();
        final DataUtil dataUtil = new DataUtil();
        requestUtil.Post(url + Constant.getYtb, new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null result skips the setup, and the list stays empty.
                    final ArrayList arrayList = dataUtil.convertYoutube(result);
                    if (arrayList != null) {
                        try {
                            // Views may only be changed on the UI thread, so the list setup is
                            // posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // A span count of 1 makes the grid a single column.
                                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                                    rcYtb.setLayoutManager(layoutManager);
                                    YoutubeAdapter adapter = new YoutubeAdapter(getContext(), arrayList);
                                    rcYtb.setAdapter(adapter);
                                    rcYtb.setHasFixedSize(true);
                                    rcYtb.setNestedScrollingEnabled(false);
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

            // A failed request leaves the list without an adapter and shows no message.
            @Override
            public void onFail() {
            }
        });
    }

    private void initView(View v) {
        rcYtb = v.findViewById(R.id.rcYtb);
    }
}

/*
 * Builds the main tabbed screen and checks for an app update. When the "show" preference equals
 * "1", initView binds four content containers and creates the fragments, one fragment is added to
 * each container, and the bottom navigation shows one container while hiding the other three, so
 * every fragment stays attached and keeps its state across tab switches. Submitting a search opens
 * ListfilmActivity with the search endpoint and the query. Whatever "show" holds, the stored
 * "version" preference is compared with the installed versionName, and an update dialog carrying
 * the stored "link" appears when they differ.
 */
package movies.os.android.pro.movhdv2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.amsen.par.searchview.AutoCompleteSearchView;
import com.facebook.FacebookSdk;

import movies.os.android.pro.movhdv2.activity.ListfilmActivity;
import movies.os.android.pro.movhdv2.fragments.ExporeFragment;
import movies.os.android.pro.movhdv2.fragments.GlobalFragment;
import movies.os.android.pro.movhdv2.fragments.HomeFragments;
import movies.os.android.pro.movhdv2.fragments.SettingFragment;
import movies.os.android.pro.movhdv2.fragments.YtbFragment;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.LoadFanAds;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.views.UpdateDialog;

public class IndexActivity extends AppCompatActivity {

    private BottomNavigationView navigation;
    private LinearLayout layout_content;
    private LinearLayout layout_expore;
    private LinearLayout layout_socical;
    private LinearLayout layout_ytb;

    private AutoCompleteSearchView svText;


    /**
     * Created in initView and attached in onCreate; they stay unset when the "show" preference is
     * not "1".
     */
    HomeFragments homeFragments;
    ExporeFragment exporeFragment;
    GlobalFragment globalFragment;
    SettingFragment settingFragment;

    YtbFragment ytbFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);
        FacebookSdk.isInitialized();
        Prefs prefs = new Prefs(getApplicationContext());
        // Only the exact string "1" builds the tabs; the default "0", or any other value, leaves
        // the layout without fragments or navigation handling.
        String status = prefs.getString("show", "0");
        if (status.equals("1")) {

            // Must run first: it assigns navigation and the fragment fields that the next lines
            // pass on.
            initView();
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            // Each fragment goes into its own container instead of sharing one, so switching tabs
            // only changes visibility and never recreates a fragment.
            addFragment(R.id.layout_content, homeFragments, null);
            addFragment(R.id.layout_expore, exporeFragment, null);
            addFragment(R.id.layout_ytb, ytbFragment, null);
            addFragment(R.id.layout_socical, globalFragment, null);
            // All three callbacks are empty, so the ad outcome has no effect on this screen.
            LoadFanAds loadFanAds = new LoadFanAds();
            loadFanAds.onLoad(getApplicationContext(), new LoadFanAds.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {

                }

                @Override
                public void onClose() {

                }
            });
        }

        try {
            // Both values are read from preferences; any textual mismatch triggers the dialog,
            // e.g. stored "2.1" against installed "2.0".
            String version = new Prefs(getApplicationContext()).getString("version", "");
            String link = new Prefs(getApplicationContext()).getString("link", "");
            String versionApp = null;
            try {
                versionApp = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (!version.equals(versionApp)) {
                    // onCreate already runs on the UI thread, so runOnUiThread executes this at
                    // once; an exception from the dialog is swallowed and the screen still opens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UpdateDialog dialog = new UpdateDialog();
                                dialog.showDialog(IndexActivity.this, link);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds without a back stack entry, so Back does not remove the fragment; commit schedules the
     * transaction asynchronously.
     */
    protected void addFragment(@IdRes int containerViewId,
                               @NonNull Fragment fragment,
                               @NonNull String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    /**
     * Unlike addFragment, this swaps out whatever the container holds and records the change on
     * the back stack under backStackStateName, so Back restores the previous fragment.
     */
    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .addToBackStack(backStackStateName)
                .commit();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each known item makes exactly one container VISIBLE and the other three GONE;
            // returning true marks the item selected, and an unknown id returns false so the
            // selection stays unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_exposed:
                    layout_expore.setVisibility(View.VISIBLE);
                    layout_ytb.setVisibility(View.GONE);
                    layout_content.setVisibility(View.GONE);
                    layout_socical.setVisibility(View.GONE);

                    return true;
                case R.id.navigation_home:
                    layout_expore.setVisibility(View.GONE);
                    layout_ytb.setVisibility(View.GONE);
                    layout_socical.setVisibility(View.GONE);
                    // Home maps to layout_content, the container holding homeFragments.
                    layout_content.setVisibility(View.VISIBLE);



                    return true;
                case R.id.navigation_socical:
                    layout_expore.setVisibility(View.GONE);
                    layout_ytb.setVisibility(View.GONE);
                    layout_content.setVisibility(View.GONE);
                    layout_socical.setVisibility(View.VISIBLE);
                    return true;

                case R.id.navigation_youtube:
                    layout_expore.setVisibility(View.GONE);
                    layout_ytb.setVisibility(View.VISIBLE);
                    layout_content.setVisibility(View.GONE);
                    layout_socical.setVisibility(View.GONE);
                    return true;
                default:
                    break;
            }
            return false;
        }
    };


    /**
     * Binds the views and creates the fragments, then hides three of the four containers so that
     * layout_content, the home tab, is the only one shown at start.
     */
    private void initView() {
        svText = findViewById(R.id.svText);
        layout_content = findViewById(R.id.layout_content);
        layout_expore = findViewById(R.id.layout_expore);
        layout_socical = findViewById(R.id.layout_socical);
        layout_ytb = findViewById(R.id.layout_ytb);
        navigation = findViewById(R.id.navigation);

        homeFragments = new HomeFragments();
        exporeFragment = new ExporeFragment();
        globalFragment = new GlobalFragment();
        settingFragment = new SettingFragment();
        ytbFragment = new YtbFragment();
        layout_expore.setVisibility(View.GONE);
        layout_ytb.setVisibility(View.GONE);

        layout_socical.setVisibility(View.GONE);

        // Only submission reacts: the query goes into the "id" extra and Constant.getSearch into
        // "url" for ListfilmActivity.
        svText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(getApplicationContext(), ListfilmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", Constant.getSearch);
                intent.putExtra("id", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true reports the change as handled, so typing does nothing until the
                // query is submitted.
                return true;
            }
        });

    }


}

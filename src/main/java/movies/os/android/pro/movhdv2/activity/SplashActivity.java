/*
 * Fetches remote settings at startup, stores each value in Prefs, and then opens IndexActivity and
 * finishes itself. It navigates whether the request succeeds, its reply fails to parse, or the
 * request fails, so the app never stops at this screen. ListfilmActivity later reads the saved
 * "domain" to build its request URLs.
 */
package movies.os.android.pro.movhdv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import movies.os.android.pro.movhdv2.IndexActivity;
import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.utils.Constant;
import movies.os.android.pro.movhdv2.utils.Prefs;
import movies.os.android.pro.movhdv2.utils.RequestUtil;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RequestUtil request = new RequestUtil();
        FacebookSdk.isInitialized();
        // Each callback below ends by starting IndexActivity from the UI thread and finishing this
        // activity.
        request.Post(Constant.getConfix, new RequestUtil.CallbackRequest() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    try {
                        // A missing "domain" key makes getString throw; the catch here lets the
                        // other keys still be saved, and readers fall back to their own default.
                        if (json.getString("domain") != null) {
                            new Prefs(getApplicationContext()).setString("domain", json.getString("domain"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This read has no try block of its own, so a missing "show" key jumps to the
                    // outer catch, skips every key after it, and goes straight to navigation.
                    if (json.getString("show") != null) {
                        new Prefs(getApplicationContext()).setString("show", json.getString("show"));
                    }
                    // Each optional key is saved on its own, so one missing key does not stop the
                    // ones after it.
                    try {
                        new Prefs(getApplicationContext()).setString("admob_key_banner", json.getString("banner_ab"));
                    } catch (Exception e) {
                    }
                    try {
                        new Prefs(getApplicationContext()).setString("admob_key_full", json.getString("full_ab"));
                    } catch (Exception e) {
                    }
                    try {
                        new Prefs(getApplicationContext()).setString("version", json.getString("version"));
                    } catch (Exception e) {
                    }
                    try {
                        new Prefs(getApplicationContext()).setString("link", json.getString("link"));
                    } catch (Exception e) {
                    }

                    try {
                        new Prefs(getApplicationContext()).setString("ytb", json.getString("ytb"));
                    } catch (Exception e) {
                    }
                    try {
                        new Prefs(getApplicationContext()).setString("fanpage", json.getString("fanpage"));
                    } catch (Exception e) {
                    }

                    // Navigation comes after every Prefs write, so values stored from this reply
                    // are saved before IndexActivity starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent splash = new Intent(getApplicationContext(), IndexActivity.class);
                            startActivity(splash);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    // A reply that is not valid JSON, or that lacks "show", still moves on to
                    // IndexActivity, keeping any values stored earlier.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent splash = new Intent(getApplicationContext(), IndexActivity.class);
                            startActivity(splash);
                            finish();
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                // When the request fails, nothing new is stored; the app still moves on and shows
                // a maintenance notice.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent splash = new Intent(getApplicationContext(), IndexActivity.class);
                        startActivity(splash);
                        finish();
                        Toast.makeText(SplashActivity.this, "The Server is undergoing maintenance to upgrade, please try again later !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}

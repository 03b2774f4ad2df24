package movies.os.android.pro.movhdv2.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestUtil {
    /**
     * Sends a POST with a form body carrying api_key; a new client is built on every call.
     */
    public void Post(String url, final CallbackRequest callback) {
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody requestBody = new FormBody.Builder()
                .add("api_key", "YOUR_API_KEY")
                .build();

        // Create request
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // Finally, execute the request
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp background thread, as does onSuccess; callers must switch to
                // the UI thread before touching views.
                callback.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // An error status, a body that can't be read, or an exception thrown by
                    // onSuccess itself ends in onFail.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    callback.onSuccess(response.body().string());
                } catch (Exception e) {
                    callback.onFail();
                }
            }
        });
    }
    public interface CallbackRequest {
        void onSuccess(String data);
        void onFail();
    }
}

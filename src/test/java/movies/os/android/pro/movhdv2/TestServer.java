package movies.os.android.pro.movhdv2;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's backend for tests, on loopback: every category holds MOVIES posts titled
 * "{slug} movie {n}", the config points "domain" back here, and "config" may be set to another
 * answer ("" drops the connection). paths lists the requests but for images, which are not found.
 * Requests whose path holds fail are dropped, and each post leaves out the key that drop names.
 */
public class TestServer {
    /**
     * There are 60 posts per category, which is four pages at count 15.
     */
    public static final int MOVIES = 60;
    public static final List<String> paths = new CopyOnWriteArrayList<>();
    public static volatile String config;
    public static volatile String fail;
    public static volatile String drop;
    private static MockWebServer server;

    /**
     * Starts the server once, before Constant reads the "config.host" setting.
     */
    public static String start() throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Images get a 404 and aren't recorded, so paths holds only API calls.
                    if (request.getPath().startsWith("/img/")) {
                        return new MockResponse().setResponseCode(404);
                    }
                    paths.add(request.getPath());
                    // This is checked after recording, so a dropped request still appears in
                    // paths.
                    if (fail != null && request.getPath().contains(fail)) {
                        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                    }
                    try {
                        return answer(request.getRequestUrl());
                    } catch (JSONException e) {
                        return new MockResponse().setResponseCode(500);
                    }
                }
            });
            server.start();
            // Set only on the first start. Constant reads it once when loaded, so the server must
            // not move afterwards.
            System.setProperty("config.host", server.url("/").toString());
        }
        // Reset on every call so that one test's settings don't carry into the next.
        config = fail = drop = null;
        paths.clear();
        return server.url("/").toString();
    }

    private static MockResponse answer(HttpUrl url) throws JSONException {
        String path = url.encodedPath();
        if (path.endsWith("get_config/")) {
            // A config of "" drops the connection. Any other non-null config is sent as it is.
            if ("".equals(config)) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
            return new MockResponse().setBody(config != null ? config : new JSONObject()
                    .put("domain", server.url("/").toString()).put("show", "1").put("version", "1.0")
                    .put("link", "https://store.example/app").put("ytb", "https://video.example/channel")
                    .put("fanpage", "https://social.example/page").toString());
        }
        if (path.endsWith("get_ads/") || path.endsWith("get_ytb/")) {
            JSONArray items = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                items.put(new JSONObject().put("id", "item" + i).put("title", "Item " + i)
                        .put("description", "About item " + i).put("banner", server.url("/img/" + i + ".jpg")));
            }
            return new MockResponse().setBody(new JSONObject().put("items", items).toString());
        }
        String slug = url.queryParameter("slug");
        String search = url.queryParameter("search");
        // Without count or page, the answer is page 1 of 10 posts.
        int count = url.queryParameter("count") == null ? 10 : Integer.parseInt(url.queryParameter("count"));
        int page = url.queryParameter("page") == null ? 1 : Integer.parseInt(url.queryParameter("page"));
        JSONArray posts = new JSONArray();
        // For example, count 15 and page 2 give posts 16 to 30. Page 5 gives none, since 61
        // exceeds MOVIES.
        for (int i = (page - 1) * count + 1; i <= Math.min(page * count, MOVIES); i++) {
            String title = (slug != null ? slug : "film") + " movie " + i;
            // search matches any substring of the title, and the slug "empty" yields no posts. The
            // "count" in the answer is the number returned, not the total.
            if (search != null && !title.contains(search) || "empty".equals(slug)) {
                continue;
            }
            JSONObject post = post(title);
            post.remove(drop);
            posts.put(post);
        }
        return new MockResponse().setBody(new JSONObject().put("count", posts.length()).put("posts", posts).toString());
    }

    /**
     * A post in the WordPress JSON API's shape, its images on this server.
     */
    public static JSONObject post(String title) throws JSONException {
        // The id is the title with dashes for spaces, so "film movie 1" becomes "film-movie-1".
        String id = title.replace(' ', '-');
        String img = server.url("/img/").toString();
        // Custom fields are one-element arrays, the wrapping that DataUtil.field strips.
        return new JSONObject().put("id", id).put("title", title).put("content", "<p>About " + title + "</p>")
                .put("custom_fields", new JSONObject()
                        .put("featureds_img", new JSONArray().put(img + id + ".jpg"))
                        .put("poster_url", new JSONArray().put(img + "poster-" + id + ".jpg"))
                        .put("views", new JSONArray().put("1200"))
                        .put("imdbRating", new JSONArray().put("7.5"))
                        .put("player_0_quality_player", new JSONArray().put("HD"))
                        .put("player_0_embed_player", new JSONArray().put("<iframe width=\"\" height=\"100%\" src=\"https://player.example/video/"
                                + id + "\" frameborder=\"0\" allowfullscreen=\"true\"></iframe>")));
    }

    /**
     * Runs the main looper, a frame at a time, until done holds, for at most ten seconds: the app's
     * requests answer on OkHttp's threads and post their work back.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked after each step, so even a condition that is already true waits
        // one frame. frame relies on this.
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor advances the paused main looper and runs what is due. The sleep gives
            // OkHttp's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (!done.call());
    }

    /**
     * Lets one frame pass.
     */
    public static void frame() throws Exception {
        await(() -> true);
    }
}

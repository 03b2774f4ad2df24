/*
 * Checks DataUtil's parsers on hand-built JSON: convert for post lists, convertAds for items with
 * id, title, description and banner, and convertYoutube for its null case. Posts come from
 * TestServer.post, so the expected banner, poster and link follow the address patterns that method
 * produces.
 */
package movies.os.android.pro.movhdv2.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.TestServer;
import movies.os.android.pro.movhdv2.model.MoviesModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {
    private final DataUtil dataUtil = new DataUtil();

    @Test
    public void convertUnwrapsCustomFields() throws Exception {
        // The built posts point their images under the address TestServer.start() returns.
        String img = TestServer.start() + "img/";
        JSONObject bare = TestServer.post("bare one");
        // Removing the player and rating fields shows how convert handles a post that lacks them:
        // link and rate come back null, while quality is still read.
        bare.getJSONObject("custom_fields").remove("player_0_embed_player");
        bare.getJSONObject("custom_fields").remove("imdbRating");
        String answer = new JSONObject().put("count", 2)
                .put("posts", new JSONArray().put(TestServer.post("Tom &amp; Jerry")).put(bare)).toString();
        ArrayList<MoviesModel> movies = dataUtil.convert(answer);
        assertEquals(2, movies.size());
        MoviesModel movie = movies.get(0);
        // Entities are decoded in the title and description but kept in banner, poster and link.
        // Tom &amp; Jerry becomes Tom & Jerry, while the banner keeps Tom-&amp;-Jerry.
        assertEquals("Tom & Jerry", movie.getTitle());
        assertEquals("About Tom & Jerry", movie.getDescription().trim());
        assertEquals(img + "Tom-&amp;-Jerry.jpg", movie.getBanner());
        assertEquals(img + "poster-Tom-&amp;-Jerry.jpg", movie.getPoster());
        assertEquals("7.5", movie.getRate());
        assertEquals("HD", movie.getQuality());
        assertEquals("1200", movie.getViews());
        assertEquals("https://player.example/video/Tom-&amp;-Jerry//", movie.getLink());
        assertNull(movies.get(1).getLink());
        assertNull(movies.get(1).getRate());
        assertEquals("HD", movies.get(1).getQuality());
    }

    @Test
    public void unreadableAnswersGiveNull() {
        // Each bad input gives null rather than an empty list: text that is not JSON, an object
        // without posts, an array where an object is expected, and YouTube items without an id.
        assertNull(dataUtil.convert("<html>502</html>"));
        assertNull(dataUtil.convert("{\"count\":0}"));
        assertNull(dataUtil.convertAds("[]"));
        assertNull(dataUtil.convertYoutube("{\"items\":[{\"title\":\"no id\"}]}"));
    }

    @Test
    public void listsReadIdTitleDescriptionAndBanner() {
        ArrayList<MoviesModel> ads = dataUtil.convertAds("{\"items\":[{\"id\":\"com.example.app\",\"title\":\"App\","
                + "\"description\":\"Try it\",\"banner\":\"http://localhost/a.png\"},{\"id\":\"v2\"}]}");
        assertEquals(2, ads.size());
        assertEquals("com.example.app", ads.get(0).getId());
        assertEquals("App", ads.get(0).getTitle());
        assertEquals("Try it", ads.get(0).getDescription());
        assertEquals("http://localhost/a.png", ads.get(0).getBanner());
        // An item with only an id is still kept, with its other fields null.
        assertNull(ads.get(1).getBanner());
    }
}

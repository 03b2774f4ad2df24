package movies.os.android.pro.movhdv2.utils;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.model.MoviesModel;

/**
 * Reads the server's answers into models.
 * <p>
 * convert reads a WordPress JSON API posts answer, as ListfilmActivity does. convertAds and
 * convertYoutube read the lists served at Constant.getAds and Constant.getYtb, both of one shape:
 * <pre>{"items": [{"id": "...", "title": "...", "description": "...", "banner": "https://..."}]}</pre>
 * where id is an app's store package for an ad and a video id for a video.
 */
public class DataUtil {

    /**
     * Returns null where the answer can't be read.
     */
    public ArrayList<MoviesModel> convert(String data) {
        try {
            // If "posts" is missing or isn't an array, the whole answer yields null, not an empty
            // list.
            JSONArray posts = new JSONObject(data).getJSONArray("posts");
            ArrayList<MoviesModel> arrayList = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                MoviesModel item = new MoviesModel();
                // As in ListfilmActivity, a key the post lacks leaves its property unset.
                item.setId(post.optString("id", null));
                // Titles and content may hold HTML tags and entities. fromHtml reduces them to
                // plain text.
                if (post.has("title")) {
                    item.setTitle(Html.fromHtml(post.getString("title")).toString());
                }
                if (post.has("content")) {
                    item.setDescription(Html.fromHtml(post.getString("content")).toString());
                }
                // A post without custom fields leaves banner, views, quality, poster, rate and
                // link all null.
                JSONObject fields = post.has("custom_fields") ? post.getJSONObject("custom_fields") : new JSONObject();
                item.setBanner(field(fields, "featureds_img"));
                item.setViews(field(fields, "views"));
                item.setQuality(field(fields, "player_0_quality_player"));
                item.setPoster(field(fields, "poster_url"));
                item.setRate(field(fields, "imdbRating"));
                String embed = fields.optString("player_0_embed_player", null);
                if (embed != null) {
                    // The iframe is unwrapped to its src, as ListfilmActivity does.
                    item.setLink("https://" + embed.replace("[\"", "").replace("\"]", "")
                            .replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "")
                            .replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "")
                            .replaceAll("\\/", "").replaceAll("\\\\", "/")
                            .replaceAll("https://", "").replaceAll("//", "") + "/");
                }
                arrayList.add(item);
            }
            return arrayList;
        } catch (Exception e) {
            // Any failure, such as a post that isn't an object, discards every post read so far.
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<MoviesModel> convertAds(String data) {
        return convertList(data);
    }

    public ArrayList<MoviesModel> convertYoutube(String data) {
        return convertList(data);
    }

    /**
     * A custom field's value comes wrapped as ["..."] with escaped slashes; this strips the
     * wrapping and turns the escapes back into slashes. Null where the field is absent.
     */
    private String field(JSONObject fields, String name) {
        String value = fields.optString(name, null);
        if (value == null) {
            return null;
        }
        return value.replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
    }

    private ArrayList<MoviesModel> convertList(String data) {
        try {
            JSONArray items = new JSONObject(data).getJSONArray("items");
            ArrayList<MoviesModel> arrayList = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject object = items.getJSONObject(i);
                MoviesModel item = new MoviesModel();
                // id is required, so one item without it makes the whole list null. A missing
                // title or description becomes "", and a missing banner becomes null.
                item.setId(object.getString("id"));
                item.setTitle(object.optString("title"));
                item.setDescription(object.optString("description"));
                item.setBanner(object.optString("banner", null));
                arrayList.add(item);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

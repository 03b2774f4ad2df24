package movies.os.android.pro.movhdv2.utils;

/**
 * Server addresses. getConfix is the remote config's full URL; its host comes from the system
 * property "config.host" when set. The other paths go after the "domain" that the config stores,
 * in the WordPress JSON API's form.
 */
public class Constant {
    /**
     * Read once, when the class loads, so "config.host" must be set before the first use.
     * TestServer.start sets it for tests.
     */
    public static final String getConfix = System.getProperty("config.host", "https://catalog.example/") + "api/get_config/";
    /**
     * The slug or search term is appended after the final "=".
     */
    public static final String getCat = "api/get_category_posts/?slug=";
    public static final String getSearch = "api/get_search_results/?search=";
    public static final String getRecent = "api/get_recent_posts/?orderby=date";
    public static final String getAds = "api/get_ads/";
    public static final String getYtb = "api/get_ytb/";
}

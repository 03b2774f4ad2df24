/*
 * Holds one public string constant for other classes to reference.
 */
package movies.os.android.pro.movhdv2.utils;

public class UtilsX {
    public static final String MONSTER_SDK_DATA_STORED_KEY = "movietorrent";

}

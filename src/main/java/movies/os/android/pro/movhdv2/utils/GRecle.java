package movies.os.android.pro.movhdv2.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The paged grid of ListfilmActivity.
 */
public class GRecle extends XRecyclerView {
    public GRecle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for the searchview library's AutoCompleteSearchView, which no registry here serves: the
 * support SearchView, inflatable from a layout.
 */
package com.amsen.par.searchview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

public class AutoCompleteSearchView extends SearchView {
    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

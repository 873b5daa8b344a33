package com.app.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that a pager page may be wrapped in; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

    /**
     * With only a Context constructor, this class can't be inflated from layout XML.
     */
    public OutlineContainer(Context context) {
        super(context);
    }
}

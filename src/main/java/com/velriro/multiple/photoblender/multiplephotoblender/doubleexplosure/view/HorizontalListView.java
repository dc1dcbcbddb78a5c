package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling row of an adapter's items. A tap on an item goes to the
 * OnItemClickListener with the item's position.
 */
public class HorizontalListView extends Gallery {

    /**
     * The constructor used when the list is inflated from a layout; attrs carries its XML
     * attributes.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

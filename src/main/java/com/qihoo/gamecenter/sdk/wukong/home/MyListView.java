/*
 * Adds nothing to ListView; having only the context constructor, it is created in code rather than
 * inflated from XML.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.content.Context;
import android.widget.ListView;

/** The home page's list of categories and rooms. */
public class MyListView extends ListView {
    public MyListView(Context context) {
        super(context);
    }
}

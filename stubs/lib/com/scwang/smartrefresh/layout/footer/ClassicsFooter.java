// Stand-in for SmartRefreshLayout 1.x ClassicsFooter. Loading more is left to the list adapter's
// own load-more row, so this footer is held by the layout but never shown.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
    }
}

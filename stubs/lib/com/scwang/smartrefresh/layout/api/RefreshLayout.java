// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout: the layout handed to the refresh listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh. */
    RefreshLayout finishRefresh(boolean success);
}

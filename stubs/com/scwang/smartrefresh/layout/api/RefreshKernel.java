// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout.api;

/**
 * Handle given to a header in onInitialized, leading back to the layout that hosts it.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}

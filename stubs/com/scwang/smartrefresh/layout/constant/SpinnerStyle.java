// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header moves while pulled; this stand-in only translates the header together with the content.
 */
public enum SpinnerStyle {
    Translate
}

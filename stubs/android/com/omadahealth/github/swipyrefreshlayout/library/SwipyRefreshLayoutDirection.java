/* Stand-in for SwipyRefreshLayout's direction: the edge a refresh is pulled from. */
package com.omadahealth.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}

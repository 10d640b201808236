// Stands in for SwipyRefreshLayout's SwipyRefreshLayoutDirection
// (com.orangegangsters.github.swipyrefreshlayout.library): the edge a refresh is pulled from.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}

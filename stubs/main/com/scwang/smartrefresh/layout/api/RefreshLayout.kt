// Stand-in for the SmartRefreshLayout library (not the app's own code):
// the interface the refresh layout implements and hands to its listeners.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout

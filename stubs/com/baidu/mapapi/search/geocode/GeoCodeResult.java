// Stand-in for Baidu Map SDK: result of a forward geocode (address to position); nothing here asks for one, so it carries only the error code.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

/* Stand-in for the Baidu map SDK's route service: a transit-route answer (never given). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}

// Stand-in for the AMap nearby search: the kind of distance a search measures.
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
    DISTANCE_SEARCH, DRIVING_DISTANCE_SEARCH
}

// Stand-in for the AMap search SDK's reverse geocoder: only a field type in the app, never created.
package com.amap.api.services.geocoder;

public interface GeocodeSearch {
    String AMAP = "autonavi";

    void getFromLocationAsyn(RegeocodeQuery query);
}

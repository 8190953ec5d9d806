// Stand-in for the AMap search SDK's route part: only a field type in the app.
package com.amap.api.services.route;

public class RouteSearch {
}

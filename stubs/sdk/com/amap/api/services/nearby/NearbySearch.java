// Stand-in for AMap's nearby cloud (a server not reachable here): keeps the positions uploaded with uploadNearbyInfoAsyn and answers a search with the uploads inside its radius, nearest first, on the main thread.
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearbySearch {
    public static final int AMAP = 1;
    private static final int SUCCESS = 0;
    private static final Map<String, LatLonPoint> uploads = new LinkedHashMap<>();
    private static NearbySearch instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NearbyListener> listeners = new ArrayList<>();

    public interface NearbyListener {
        void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

        void onNearbyInfoUploaded(int resultCode);

        void onUserInfoCleared(int resultCode);
    }

    public static class NearbyQuery {
        private LatLonPoint centerPoint;
        private int radius;

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setCoordType(int coordType) {
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        /**
         * The time range is ignored, so a search counts every stored upload however old, unlike
         * AMap, which returns only users who uploaded within that many seconds.
         */
        public void setTimeRange(int seconds) {
        }

        // driving distances need a road network: every search measures great-circle metres
        public void setType(NearbySearchFunctionType type) {
        }
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void addNearbyListener(NearbyListener listener) {
        listeners.add(listener);
    }

    public void removeNearbyListener(NearbyListener listener) {
        listeners.remove(listener);
    }

    public void uploadNearbyInfoAsyn(UploadInfo info) {
        synchronized (uploads) {
            uploads.put(info.getUserID(), info.getPoint());
        }
        handler.post(() -> {
            for (NearbyListener l : new ArrayList<>(listeners)) {
                l.onNearbyInfoUploaded(SUCCESS);
            }
        });
    }

    public void searchNearbyInfoAsyn(NearbyQuery query) {
        List<NearbyInfo> found = new ArrayList<>();
        synchronized (uploads) {
            for (Map.Entry<String, LatLonPoint> e : uploads.entrySet()) {
                int metres = distance(query.centerPoint, e.getValue());
                if (metres <= query.radius) {
                    found.add(new NearbyInfo(e.getKey(), e.getValue(), metres));
                }
            }
        }
        Collections.sort(found, Comparator.comparingInt(NearbyInfo::getDistance));
        NearbySearchResult result = new NearbySearchResult(found);
        handler.post(() -> {
            for (NearbyListener l : new ArrayList<>(listeners)) {
                l.onNearbyInfoSearched(result, SUCCESS);
            }
        });
    }

    private static int distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}

// Stand-in for the AMap location SDK (a device): takes the position Android's LocationManager holds (GPS, else network), names it with android.location.Geocoder and hands it to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            listener.onLocationChanged(locate());
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
    }

    /**
     * Unlike the AMap SDK, which works out a position itself, this stub only reuses the last fix
     * Android's LocationManager already holds, so a test must set one on the shadow
     * LocationManager or it gets error 13.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(13, "定位失败，没有获得位置");
        }
        AMapLocation location = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            try {
                List<Address> names = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (names != null && !names.isEmpty()) {
                    location.setNames(names.get(0));
                }
            } catch (IOException e) {
                // no naming service: the fix comes without names
            }
        }
        return location;
    }
}

package com.example.maintainsteward;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The host's naming service: answers every Geocoder with the address a test set. */
@Implements(Geocoder.class)
public class HostGeocoder {
    static Address address;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> out = new ArrayList<>();
        // A null address yields an empty list rather than a list holding null.
        if (address != null) {
            out.add(address);
        }
        return out;
    }
}

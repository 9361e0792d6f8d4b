// Stand-in for the Google Maps API's BitmapDescriptor (not served here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

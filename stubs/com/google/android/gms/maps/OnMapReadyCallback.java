// Stand-in for Google Maps (play-services-maps, com.google.android.gms.maps), written for this project (called members only).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

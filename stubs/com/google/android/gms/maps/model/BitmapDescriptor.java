// Stand-in for Google Maps (play-services-maps, com.google.android.gms.maps), written for this project (called members only).
package com.google.android.gms.maps.model;

/** An image for a marker; the stand-in draws nothing, so it only names its source. */
public final class BitmapDescriptor {
    private final String source;

    BitmapDescriptor(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{" + source + "}";
    }
}

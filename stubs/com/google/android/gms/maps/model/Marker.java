// Stand-in for Google Maps (play-services-maps, com.google.android.gms.maps), written for this project (called members only).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A pin kept by the GoogleMap that added it. At most one marker of a map has its info window
 * shown; remove() takes the marker off its map.
 */
public final class Marker {
    private final String id;
    private final List<Marker> markersOfMap;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker (markersOfMap is that map's list), not by the app. */
    public Marker(String id, MarkerOptions options, List<Marker> markersOfMap) {
        this.id = id;
        this.markersOfMap = markersOfMap;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Shows this marker's info window and hides any other of the same map; no-op once removed. */
    public void showInfoWindow() {
        if (!markersOfMap.contains(this)) {
            return;
        }
        for (Marker marker : markersOfMap) {
            marker.infoWindowShown = marker == this;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        markersOfMap.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{" + id + " " + title + " @ " + position + "}";
    }
}

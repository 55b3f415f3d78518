/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's state: camera target, markers, polygons, my-location flag and listeners. Its
 * SupportMapFragment draws it and redraws on every change.
 */
public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private LatLng target = new LatLng(0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private boolean myLocationEnabled;
    OnMapClickListener mapClickListener;
    OnMyLocationButtonClickListener myLocationButtonClickListener;
    /** Set by SupportMapFragment while it has a view; redraws it. */
    Runnable changed;

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        // There is no location-permission check here, unlike the SDK, which throws a
        // SecurityException when the permission is missing.
        notifyChanged();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        notifyChanged();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        notifyChanged();
        return polygon;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        notifyChanged();
    }

    public CameraPosition getCameraPosition() {
        // Only the target is carried here, while the SDK's position also reports zoom, tilt and
        // bearing.
        return new CameraPosition(target);
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        notifyChanged();
    }

    /** Stand-in only (the SDK has no such getter): the markers now on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Stand-in only (the SDK has no such getter): the polygons now on the map. */
    public List<Polygon> getPolygons() {
        return polygons;
    }

    private void notifyChanged() {
        if (changed != null) changed.run();
    }
}

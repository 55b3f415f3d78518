/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon (or, with two points, a line) on the map, as GoogleMap.addPolygon returns it. */
public final class Polygon {

    private final List<LatLng> points;
    private final int strokeColor;
    private final float strokeWidth;

    public Polygon(PolygonOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}

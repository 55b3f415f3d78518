/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps.model;

/** Where the camera looks; the stand-in keeps only the target, the centre of the drawn area. */
public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}

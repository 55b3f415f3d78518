/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory: here only a new target. */
public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}

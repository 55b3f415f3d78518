/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps.model;

/** An image for a marker: here only the resource id it was made from. */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

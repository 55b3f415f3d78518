/*
 * Plain stand-in for the Google Maps SDK (which draws maps only through Google Play services,
 * absent here). It keeps the public API names of the members the app calls, and nothing more.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * This needs no prior map initialization, unlike the SDK, which throws until maps are
     * initialized.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

/*
 * Computes the Qibla bearing with the spherical initial-bearing formula, from the given place to
 * the fixed Kaaba coordinates.
 */
package com.jalderix.muslim.utils.angle

/**
 * Qibla direction: the initial great-circle bearing from a place to the Kaaba.
 */
object AngleCalculator {

    const val KAABA_LAT = 21.4225
    const val KAABA_LNG = 39.8262

    /**
     * Degrees clockwise from true north, in [0, 360). About 119 from London, about 58.5 from New
     * York.
     */
    fun calculateAngle(lat: Double, lng: Double): Double {
        val phi = Math.toRadians(lat)
        val phiK = Math.toRadians(KAABA_LAT)
        val deltaLambda = Math.toRadians(KAABA_LNG - lng)
        val bearing = Math.toDegrees(Math.atan2(Math.sin(deltaLambda),
                Math.cos(phi) * Math.tan(phiK) - Math.sin(phi) * Math.cos(deltaLambda)))
        // atan2 gives values from -180 to 180; adding 360 and taking the remainder maps, for
        // example, -45 to 315.
        return (bearing + 360) % 360
    }
}

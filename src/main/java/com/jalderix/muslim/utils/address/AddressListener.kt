/*
 * Callbacks through which AddressResolver reports a city name or failure.
 */
package com.jalderix.muslim.utils.address

interface AddressListener
{

    fun onCityResolved(address:String)

    fun onFailed()
}

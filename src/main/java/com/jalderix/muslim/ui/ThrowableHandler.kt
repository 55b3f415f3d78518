package com.jalderix.muslim.ui

import rx.b.b

/**
 * Scripture download errors are swallowed, so the welcome flow carries on.
 */
internal class ThrowableHandler : b<Any> {

     override fun call(result: Any?) {

        ignoreError(result as Throwable?)
    }

    fun ignoreError(result: Throwable?) {
    }

    companion object {

        val instance = ThrowableHandler()
    }
}

/*
 * Rx error callback that routes each Throwable to ignoreError, whose empty body discards it.
 */
package com.jalderix.muslim.ui

import rx.functions.Action1

internal class ThrowableHandler : Action1<Throwable> {

     override fun call(error: Throwable?) {

        ignoreError(error)
    }

    fun ignoreError(error: Throwable?) {
    }

    companion object {

        val instance = ThrowableHandler()
    }
}

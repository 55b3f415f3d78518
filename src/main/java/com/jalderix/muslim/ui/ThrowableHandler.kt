package com.jalderix.muslim.ui

import rx.functions.Action1

/**
 * Scripture download errors are swallowed, so the welcome flow carries on.
 */
internal class ThrowableHandler : Action1<Throwable> {

     override fun call(result: Throwable?) {

        ignoreError(result)
    }

    fun ignoreError(result: Throwable?) {
    }

    companion object {

        val instance = ThrowableHandler()
    }
}

/*
 * Forwards each scroll change to one optional listener; setting another listener replaces the
 * first.
 */
package com.jalderix.muslim.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports every scroll change to its listener.
 */
class ObservableScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private var listener: OnObservableScrollViewListener? = null

    fun setOnObservableScrollViewListener(l: OnObservableScrollViewListener) {
        listener = l
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets in pixels, and oldl and oldt are
     * the previous ones.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onObservableScrollChanged(l, t, oldl, oldt)
    }

    interface OnObservableScrollViewListener {
        fun onObservableScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}

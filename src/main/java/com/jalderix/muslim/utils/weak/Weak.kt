/*
 * init runs once, at construction, and its result is held only weakly, so a value that has no
 * other references may be collected at once.
 */
package com.jalderix.muslim.utils.weak

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * A property delegate that holds its value through a WeakReference, so reading it gives null once
 * the value has been collected.
 */
class Weak<T : Any>(init: () -> T?) {

    private val reference = WeakReference(init())

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()
}

/*
 * Checks that every property of User survives a save and a simulated restart, and that the store
 * then hands out a single shared instance.
 */
package com.jalderix.muslim

import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

/** The user store across a restart: every property round-trips, and one instance is shared. */
class UserStoreTest : AppTest() {

    @Test
    fun everyPropertyRoundTripsAfterARestart() {
        val saved = User()
        val setters = User::class.java.methods.filter { it.name.startsWith("set") && it.parameterTypes.size == 1 }
        setters.forEachIndexed { i, setter ->
            setter.invoke(saved, when (setter.parameterTypes[0]) {
                String::class.java -> "v$i"
                Int::class.javaPrimitiveType -> i + 1
                Double::class.javaPrimitiveType -> i + 0.25
                else -> true
            })
        }
        ShareSparse.putValue("1", saved, true)
        assertSame(saved, user)
        emptyInstall() // the in-memory map and the store's singleton are dropped; the database stays
        val loaded = user
        assertNotSame(saved, loaded)
        assertSame(loaded, user)
        // The getter's name is the assertion message, so a failure names the property that did not
        // survive.
        User::class.java.methods.filter { it.parameterTypes.isEmpty() && (it.name.startsWith("get") || it.name.startsWith("is")) }
            .forEach { assertEquals(it.name, it.invoke(saved), it.invoke(loaded)) }
    }
}

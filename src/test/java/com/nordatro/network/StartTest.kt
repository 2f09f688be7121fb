/*
 * Checks that app.onCreate restores the user saved by signUp after the in-memory user is cleared,
 * so the login survives from storage alone.
 */
package com.nordatro.network

import com.nordatro.app
import com.nordatro.model.user.CurrentUser
import com.nordatro.signUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startCodeRestoresTheSavedUser() {
        val saved = signUp()
        CurrentUser.user = null
        assertFalse(CurrentUser.isLoggedIn())

        app.onCreate()
        assertTrue(CurrentUser.isLoggedIn())
        assertEquals(saved.id, CurrentUser.user?.id)
        assertEquals(saved.email, CurrentUser.user?.email)
    }
}

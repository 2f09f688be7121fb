package com.nordatro.network

import com.nordatro.model.user.CurrentUser
import com.nordatro.model.user.User
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.signUp
import com.nordatro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthAPIManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun logInStoresTheUserAndAWrongPasswordGivesTheServersMessage() {
        val registered = signUp("secret1")
        CurrentUser.removeUser(context)

        var done = false
        var user: User? = null
        var message: String? = null
        AuthAPIManager.login(context, registered.email!!, "wrong") { u, m -> user = u; message = m; done = true }
        waitFor { done }
        assertNull(user)
        assertNotNull(message)

        done = false
        AuthAPIManager.login(context, registered.email!!, "secret1") { u, _ -> user = u; done = true }
        waitFor { done }
        assertEquals(registered.id, user?.id)
        assertEquals(registered.id, CurrentUser.getUser(context)?.id)
    }
}

/*
 * Robolectric tests that drive AuthAPIManager's callback calls against the test server and check
 * what ends up in CurrentUser, the "Auth" preferences and AuthAPIManager's settings flags. Each
 * callback is turned into a return value through await, so a test reads like straight-line code.
 * Two-argument callbacks are packed into a Pair so both the user and the message come back. Most
 * tests start from signUp, which leaves the new account as the current user. Fresh addresses built
 * from System.nanoTime() keep accounts from colliding.
 */
package com.nordatro.network

import android.content.Context
import com.nordatro.TestApp
import com.nordatro.await
import com.nordatro.model.user.CurrentUser
import com.nordatro.model.user.User
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.signUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        // Drop the user signUp stored so the final checks can only pass if login itself stores
        // one.
        CurrentUser.removeUser(context)

        // Only the password is wrong here, so the refusal must carry a message, though its text is
        // not pinned.
        val (refused, message) = await<Pair<User?, String?>> { AuthAPIManager.login(context, registered.email!!, "wrong") { u, m -> it(u to m) } }
        assertNull(refused)
        assertNotNull(message)

        val (user, _) = await<Pair<User?, String?>> { AuthAPIManager.login(context, registered.email!!, "secret1") { u, m -> it(u to m) } }
        assertEquals(registered.id, user?.id)
        assertEquals(registered.id, CurrentUser.getUser(context)?.id)
        // The password given at login must not be kept under "password" in the private "Auth"
        // preferences.
        assertNull(context.getSharedPreferences("Auth", Context.MODE_PRIVATE).getString("password", null))
    }

    @Test
    fun registerStoresTheNewUserAndATakenEmailGivesTheServersMessage() {
        val registered = signUp()
        assertEquals(registered.email, CurrentUser.getUser(context)?.email)
        // A fresh account is not an app member; membership comes only through a registered
        // payment.
        assertFalse(registered.isAppMember())

        // Registering a taken address fails whatever the password is, and the server's exact text
        // is passed through.
        val (user, message) = await<Pair<User?, String?>> { AuthAPIManager.register(context, registered.email!!, "other") { u, m -> it(u to m) } }
        assertNull(user)
        assertEquals("An account is already registered with your e-mail address.", message)
    }

    @Test
    fun checkEmailKnowsRegisteredAddressesOnly() {
        val email = signUp().email!!
        assertTrue(await { AuthAPIManager.checkEmail(email, it) })
        // The nanoTime suffix gives an address that no test has signed up.
        assertFalse(await { AuthAPIManager.checkEmail("nobody${System.nanoTime()}@example.com", it) })
    }

    @Test
    fun resetPasswordReachesTheServer() {
        val email = signUp().email!!
        // resetPassword's callback carries no value, so it completes await with Unit.
        await<Unit> { AuthAPIManager.resetPassword(email) { it(Unit) } }
        assertTrue(email in TestApp.server.resetRequests())
    }

    @Test
    fun socialAuthStoresTheVouchedUserAndPassesARefusal() {
        CurrentUser.removeUser(context)
        val email = "social${System.nanoTime()}@example.com"
        // The test server takes the third argument as the provider's token and vouches for the
        // address it holds, so a new social user is created and stored.
        val (user, _) = await<Pair<User?, String?>> { AuthAPIManager.socialAuth(context, "google", email) { u, m -> it(u to m) } }
        assertEquals(email, user?.email)
        assertEquals(user?.id, CurrentUser.getUser(context)?.id)

        val (none, message) = await<Pair<User?, String?>> { AuthAPIManager.socialAuth(context, "google", "bad-token") { u, m -> it(u to m) } }
        assertNull(none)
        assertEquals("The sign-in provider did not confirm an e-mail address.", message)
    }

    @Test
    fun updatedViewingSettingsAreFetchedBack() {
        val user = signUp()
        // Both flags start false for a new account.
        assertFalse(AuthAPIManager.autoplayLessons || AuthAPIManager.automarkLessons)

        // The flags are checked only after fetchViewingSettings, so each check covers what the
        // server stored.
        fun change(action: String) = await<Unit> { AuthAPIManager.updateSettings(action) { it(Unit) } }
        fun fetch() = await<Unit> { AuthAPIManager.fetchViewingSettings(user.id) { it(Unit) } }
        change("enable_autoplay")
        fetch()
        assertTrue(AuthAPIManager.autoplayLessons)
        assertFalse(AuthAPIManager.automarkLessons)

        // Disabling one setting and enabling the other shows that each action changes only its own
        // flag.
        change("disable_autoplay")
        change("enable_automark")
        fetch()
        assertFalse(AuthAPIManager.autoplayLessons)
        assertTrue(AuthAPIManager.automarkLessons)
    }
}

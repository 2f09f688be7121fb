/*
 * Stores the signed-in user as Gson JSON in the private "CurrentUser" preferences and caches it in
 * user, while a separate "Auth" file holds the login email. setUser and getUser both refresh the
 * cache, so isLoggedIn reflects storage only after one of them has run.
 */
package com.nordatro.model.user

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

object CurrentUser {
    var user: User? = null

    fun setUser(context: Context, user: User?) {
        // A null user returns early, leaving both the saved JSON and the cache unchanged;
        // removeUser is what clears them.
        user ?: return

        val userJSON = Gson().toJson(user)
        val editor = getUserPreference(context).edit()

        editor.putString("user", userJSON)
        editor.apply()

        this.user = user
    }

    fun getUser(context: Context): User? {
        val userPref = getUserPreference(context)
        val userJSON = userPref.getString("user", null)

        // With no saved entry the string is null and Gson returns null, so this also clears a
        // stale cache.
        this.user = Gson().fromJson(userJSON, User::class.java)

        return this.user
    }

    fun setAuth(context: Context, email: String?, password: String?) {
        val editor = getAuthPreference(context).edit()
        editor.putString("email", email)
        // The password is never kept on the device; one saved by an earlier version is removed.
        editor.remove("password")
        editor.apply()
    }

    fun getAuthKey(context: Context, key: String?): String? {
        val authPref = getAuthPreference(context)
        return authPref.getString(key, null)
    }

    fun authIsEmpty(context: Context): Boolean {
        return getAuthKey(context, "email") == null || getAuthKey(context, "password") == null
    }

    fun removeUser(context: Context) {
        val editor = getUserPreference(context).edit()
        editor.remove("user")
        editor.apply()
        this.user = null
    }

    fun isLoggedIn(): Boolean {
        // Reads only the in-memory cache, so after a process restart this is false until getUser
        // loads the saved JSON.
        return user != null
    }

    private fun getUserPreference(context: Context): SharedPreferences {
        return context.getSharedPreferences("CurrentUser", Context.MODE_PRIVATE)
    }

    private fun getAuthPreference(context: Context): SharedPreferences {
        return context.getSharedPreferences("Auth", Context.MODE_PRIVATE)
    }
}

/*
 * Wraps a Retrofit interface for account requests: login, registration, social sign-in, password
 * reset, e-mail lookup, user data, viewing settings and settings updates. Each request is enqueued
 * asynchronously and reports through a lambda supplied by the caller. On a network failure the
 * callback runs, usually with a fixed message, and the call is then cancelled. A successful login
 * runs billing setup, the subscription check, viewing settings and user data in that order, so its
 * callback fires only after the whole chain. Two shared flags are filled by fetchViewingSettings,
 * and fetchUserData stores or clears the user through CurrentUser.
 */
package com.nordatro.network.auth

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nordatro.billing.Billing
import com.nordatro.model.AuthResponse
import com.nordatro.model.user.CurrentUser
import com.nordatro.model.user.User
import com.nordatro.network.APIClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AuthAPIManager: APIClient() {
    /**
     * Created once, when the object is first accessed, from the client that getClient() returns.
     */
    private var apiInterface: AuthAPIInterface = getClient().create(AuthAPIInterface::class.java)

    /**
     * Only fetchViewingSettings writes these flags. They stay false until a response carrying
     * user_options arrives, and they keep their earlier values when a response lacks that object.
     */
    var autoplayLessons: Boolean = false
    var automarkLessons: Boolean = false

    /**
     * The callback gets the user and null on success. On rejected credentials it gets null and the
     * server's message, which is itself null when the response has no body.
     */
    fun login(context: Context, email: String, password: String, callback: (User?, String?) -> Unit) {
        apiInterface.login("ajax_login_form", email, password)?.enqueue(object :
            Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                val data = response.body()
                if (data != null && data.user != null) {
                    // The e-mail is stored (the password is not) as soon as the server accepts
                    // them, before any of the follow-up requests finish.
                    CurrentUser.setAuth(context, email, password)
                    // Each step starts inside the previous step's callback. fetchViewingSettings
                    // calls back on every path, including failure, so fetchUserData runs whatever
                    // the settings request returns.
                    Billing.initiate(context) {
                        Billing.checkSubscriptionStatus(context) {
                            fetchViewingSettings(data.user!!) {
                                fetchUserData(context, data.user!!, callback)
                            }
                        }
                    }
                } else {
                    callback(null, data?.message)
                }
            }

            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                callback(null, "Something went wrong, please try again.")
                call.cancel()
            }

        })
    }

    /**
     * Success is inferred from the absence of an error message. Any response whose error body has
     * no readable "message" goes on to login with the same credentials, and login's result becomes
     * the result of register.
     */
    fun register(context: Context, email: String, password: String, callback: (User?, String?) -> Unit) {
        apiInterface.register("cm_register_user", email, password).enqueue(object: Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                var message: String? = null

                try {
                    val errorJson = response.errorBody()
                    if (errorJson != null) {
                        // If the body is not JSON or has no "message" key, the exception is caught
                        // and message stays null, so the code falls through to login.
                        val jObj = JSONObject(errorJson.string())
                        message = jObj.getString("message")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (message != null) {
                    callback(null, message)
                } else {
                    login(context, email, password, callback)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback(null, "Something went wrong, please try again.")
                call.cancel()
            }
        })
    }

    /**
     * Unlike login, this path skips CurrentUser.setAuth and the billing steps, and it reads userId
     * instead of user from the response.
     */
    fun socialAuth(context: Context, source: String, token: String, callback: (User?, String?) -> Unit) {
        apiInterface.socialAuth("social_login_callback", source, token)?.enqueue(object :
            Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                val data = response.body()
                if (data != null && data.userId != null) {
                    fetchViewingSettings(data.userId!!) { fetchUserData(context, data.userId!!, callback) }
                } else {
                    callback(null, data?.message)
                }
            }

            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                callback(null, "Something went wrong, please try again.")
                call.cancel()
            }

        })
    }

    /**
     * The callback takes no arguments and runs on both success and failure, so the caller cannot
     * tell whether the e-mail was sent.
     */
    fun resetPassword(email: String, callback: () -> Unit) {
        apiInterface.forgotPassword("send_reset_password_email_link_normal", email).enqueue(object :
            Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                callback()
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback()
                call.cancel()
            }

        })
    }

    fun checkEmail(email: String, callback: (Boolean) -> Unit) {
        apiInterface.checkEmail("check_if_email_exists", email).enqueue(object :
            Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // For example, {"user_id":"42"} yields true. A missing key, an empty string or a
                // null body yields false.
                val userID = response.body()?.asJsonObject?.get("user_id")?.asString
                callback(!userID.isNullOrEmpty())
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback(false)
                call.cancel()
            }
        })

    }

    /**
     * Results: a stored user and null on success; null and null when there is no usable data or
     * parsing throws; null and "" when the body is missing; null and a fixed message on a network
     * failure.
     */
    fun fetchUserData(context: Context, userId: Int, callback: (User?, String?) -> Unit) {
        apiInterface.fetchUserData("fetch_user_info", userId)?.enqueue(object:
            Callback<JsonElement> {
            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                val json = response.body()
                if (json != null) {
                    try {
                        val user = json.asJsonObject.get("user_data")
                        if (user != null) {
                            // user_data may be an object keyed by the id as a string, such as
                            // {"7":{...}} for userId 7, or an array whose first element is taken.
                            val userData = if(user.isJsonObject) user.asJsonObject.get(userId.toString())
                            else if(user.isJsonArray) user.asJsonArray.firstOrNull()
                            else null

                            if (userData != null) {
                                val decodedUser = Gson().fromJson(userData, User::class.java)
                                // The id always comes from the argument and overwrites any id
                                // decoded from the JSON.
                                decodedUser.id = userId
                                // An array-shaped reply with no e-mail counts as no user, so the
                                // stored user is cleared. An object-shaped reply without an e-mail
                                // is still stored.
                                if(decodedUser.email == null && user.isJsonArray) {
                                    CurrentUser.removeUser(context)
                                    callback(null, null)
                                } else {
                                    CurrentUser.setUser(context, decodedUser)
                                    callback(decodedUser, null)
                                }
                            } else {
                                callback(null, null)
                            }
                        } else {
                            callback(null, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback(null, null)
                    }
                } else {
                    // The empty string lets callers tell a missing body apart from the null
                    // message of the other failure paths.
                    callback(null, "")
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback(null, "Something went wrong, please try again.")
                call.cancel()
            }

        })
    }

    fun fetchViewingSettings(userId: Int, callback: () -> Unit) {
        apiInterface.fetchViewingSettings("fetch_user_actionable_video_options", userId)?.enqueue(object: Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val json = response.body()
                if (json != null) {
                    // The safe cast yields null when user_options is an array or a primitive,
                    // which leaves both flags unchanged.
                    val userOptions = json.asJsonObject.get("user_options") as? JsonObject

                    if (userOptions != null) {
                        // Only the string "1" enables an option. Any other value, or a missing
                        // key, turns it off.
                        autoplayLessons =
                            userOptions.get("autoplay_lessons")?.asString == "1"
                        automarkLessons =
                            userOptions.get("automark_lessons")?.asString == "1"
                    }
                    // Calling back on every path, including failure, keeps the login chain moving
                    // even when settings cannot be read.
                    callback()
                } else {
                    callback()
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback()
                call.cancel()
            }

        })
    }

    /**
     * The current user's id is sent as null when no user is set. The optional callback runs after
     * either outcome and receives nothing.
     */
    fun updateSettings(action: String, callback: (() -> Unit)? = null) {
        val user = CurrentUser.user

        apiInterface.updateSettings(action, user?.id)?.enqueue(object: Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                callback?.invoke()
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback?.invoke()
                call.cancel()
            }

        })
    }
}

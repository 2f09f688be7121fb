/*
 * Wraps a Retrofit interface, built once from the APIClient client, in a singleton that sends
 * asynchronous requests. Each request is keyed by an action string, and most also carry the
 * current user's id. Responses arrive as typed bodies or as raw JSON that Gson turns into model
 * lists, and every result is handed to a callback or lambda rather than returned. Most failures
 * deliver an empty list or null, so the caller's code still runs. getCourses chains
 * getCourseFavorites and then getFavoriteTopics, storing both in the shared favoriteCourses and
 * favoriteTopics fields before its own callback fires; getMasterclass uses the favorites only to
 * set each course's favorite flag.
 */
package com.nordatro.network.posts

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.nordatro.model.Course
import com.nordatro.model.LiveLesson
import com.nordatro.model.course_details.Lesson
import com.nordatro.model.onboarding.OnboardingCourseResponse
import com.nordatro.model.onboarding.OnboardingCoursesResponse
import com.nordatro.model.posts.Category
import com.nordatro.model.posts.Post
import com.nordatro.model.posts.PostsResponse
import com.nordatro.model.posts.VideoCategory
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.APIClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PostsAPIManager : APIClient() {

    /**
     * Receives the grouped categories from getPosts, with an empty list when the request fails or
     * the response is unusable.
     */
    interface PostsCallback {
        fun fetchedVideoCategories(videoCategories: ArrayList<VideoCategory>)
    }

    interface FavoriteCallback {
        fun didFavorite(success: Boolean)
    }

    interface LiveLessonsCallback {
        fun response(nextDate: String)
    }

    /**
     * Only getCourses writes this, after its favorites request finishes; calling
     * getCourseFavorites directly, as getMasterclass does, leaves it unchanged.
     */
    var favoriteCourses: List<Course> = listOf()
    /**
     * Filled from getFavoriteTopics during getCourses and holds Course objects parsed from that
     * response's "favorites" object.
     */
    var favoriteTopics: List<Course> = listOf()

    /**
     * Built once when the object is first used; getPosts dereferences it with !!, while every
     * other method uses ?. and so neither sends a request nor calls back if it is null.
     */
    private var apiInterface: PostsAPIInterface? = getClient().create(PostsAPIInterface::class.java)

    /**
     * Groups the returned posts into VideoCategory entries by category slug, ignoring case; for
     * posts with slugs "Jazz", "jazz", "Rock" the result is two groups, Jazz with two posts and
     * Rock with one, in order of first appearance.
     */
    fun getPosts(action: String, callback: PostsCallback) {
        // For a null user this is the string "null", because toString is called on the nullable
        // id.
        val userId = CurrentUser.user?.id.toString()
        apiInterface!!.getPosts(action, userId).enqueue(object : Callback<PostsResponse> {
            override fun onFailure(call: Call<PostsResponse>, t: Throwable) {
                // Failure still calls back with an empty list, so the caller is always answered
                // when the request is sent.
                callback.fetchedVideoCategories(videoCategories = arrayListOf())
                call.cancel()
            }
            override fun onResponse(call: Call<PostsResponse>, response: Response<PostsResponse>) {
                val videoCategories = arrayListOf<VideoCategory>()
                // A non-2xx status or a missing body skips the grouping, and the empty list is
                // delivered below.
                if (response.isSuccessful && response.body() != null) {
                    // Distinct categories, compared by slug ignoring case
                    var postCategories = arrayListOf<Category>()
                    for (post in response.body()!!.posts ?: emptyList()) {
                        // The first Category seen for each slug supplies the id and name of its
                        // group, and posts without a category are left out.
                        if (!postCategories.any{ it.slug.equals(post.category?.slug, true) } && post.category != null) {
                            post.category?.let { postCategories.add(it) }
                        }
                    }

                    // Second pass over all posts collects those whose slug matches this category,
                    // so "Jazz" and "jazz" posts land together.
                    for (postCategory in postCategories) {
                        val categoryPosts = arrayListOf<Post>()
                        for (post in response.body()!!.posts ?: emptyList()) {
                            if (post.category?.slug.equals(postCategory.slug, true)) {
                                categoryPosts.add(post)
                            }
                        }
                        // Only groups that gathered at least one post are emitted.
                        if (categoryPosts.count() != 0) {
                            videoCategories.add(VideoCategory(postCategory.categoryId,
                                name = postCategory.name,
                                postCategory = categoryPosts))
                        }
                    }
                }

                callback.fetchedVideoCategories(videoCategories = videoCategories)
            }
        })
    }

    /**
     * The callback fires only after three sequential requests (owned courses, favorite courses,
     * favorite topics), so the favorites fields are already refreshed when it runs; if the first
     * request fails, the favorites are not refetched.
     */
    fun getCourses(callback: (courses: List<Course>) -> Unit) {
        val action = "loop_owned_courses_for_user_id"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getCourses(action, userId)?.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }

            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                // A null body, as for a non-success status, leaves courses empty, but the
                // favorites chain below still runs.
                val result = response.body()
                val courses = mutableListOf<Course>()

                // "courses" comes either as an object keyed by id or as an array
                result?.also { result2 ->
                    val coursesResponse = result2.asJsonObject.get("courses")
                    // Object form, for example {"12": {...}, "15": {...}}: each value is parsed as
                    // a Course in key order, and the keys themselves are discarded.
                    if (coursesResponse.isJsonObject) {
                        coursesResponse.asJsonObject.keySet()?.forEach {
                            val course = Gson().fromJson(coursesResponse.asJsonObject[it],
                                Course::class.java)
                            courses.add(course)
                        }
                    } else if (coursesResponse.isJsonArray) {
                        for(item in coursesResponse.asJsonArray) {
                            val course = Gson().fromJson(item, Course::class.java)
                            courses.add(course)
                        }
                    }
                }

                // Nested so that favoriteCourses is stored first, favoriteTopics next, and the
                // course list is handed over last.
                this@PostsAPIManager.getCourseFavorites { favoriteCourses ->
                    this@PostsAPIManager.favoriteCourses = favoriteCourses

                    this@PostsAPIManager.getFavoriteTopics { favoriteTopics ->
                        this@PostsAPIManager.favoriteTopics = favoriteTopics
                        callback.invoke(courses)
                    }
                }
            }
        })
    }

    /**
     * Parses only a JSON object under "favorites", one Course per value; an array, a missing key
     * or a failure yields an empty list. The result is not stored here.
     */
    fun getCourseFavorites(callback: (courses: List<Course>) -> Unit) {
        val action = "loop_favorite_courses_for_user_id"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getCourseFavorites(action, userId)
            ?.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }

            override fun onResponse(call: Call<JsonElement>, response: retrofit2.Response<JsonElement>) {
                val result = response.body()
                val courses = mutableListOf<Course>()

                result?.let { result2 ->
                    val coursesResponse = result2.asJsonObject.get("favorites")
                    // The == true comparison treats a missing "favorites" key the same as a
                    // non-object value.
                    if (coursesResponse?.isJsonObject == true) {
                        coursesResponse?.asJsonObject?.keySet()?.forEach {
                            val course = Gson().fromJson(coursesResponse.asJsonObject[it],
                                Course::class.java)
                            courses.add(course)
                        }
                    }
                }

                callback.invoke(courses)
            }
        })
    }

    /**
     * Uses the same interface method as getCourseFavorites with a different action, and parses the
     * response the same way.
     */
    fun getFavoriteTopics(callback: (courses: List<Course>) -> Unit) {
        val action = "fetch_favorited_topics"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getCourseFavorites(action, userId)
            ?.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }

            override fun onResponse(call: Call<JsonElement>, response: retrofit2.Response<JsonElement>) {
                val result = response.body()
                val courses = mutableListOf<Course>()

                result?.let { result2 ->
                    val coursesResponse = result2.asJsonObject.get("favorites")
                    if (coursesResponse?.isJsonObject == true) {
                        coursesResponse?.asJsonObject?.keySet()?.forEach {
                            val course = Gson().fromJson(coursesResponse.asJsonObject[it],
                                Course::class.java)
                            courses.add(course)
                        }
                    }
                }

                callback.invoke(courses)
            }
        })
    }

    /**
     * Delivers two lists: the values of the response's latestPosts map, and its posts list.
     */
    fun getVIPCourses(callback: (latestPosts: List<Post>, posts: List<Post>) -> Unit) {
        val action = "fetch_vip_videos"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getVIPCourses(action, userId)?.enqueue(object : Callback<PostsResponse> {
            override fun onFailure(call: Call<PostsResponse>, t: Throwable) {
                callback.invoke(listOf(), listOf())
                call.cancel()
            }
            override fun onResponse(call: Call<PostsResponse>, response: Response<PostsResponse>) {
                val result = response.body()
                val vipCourses = mutableListOf<Post>()
                var latestPosts = listOf<Post>()

                result?.let {
                    // Map values keep their order and nulls are dropped, so {"a": p1, "b": null}
                    // becomes [p1].
                    latestPosts = result.latestPosts?.values?.filterNotNull() ?: listOf()
                    vipCourses.addAll(result.posts ?: listOf())
                }

                callback.invoke(latestPosts, vipCourses)
            }
        })
    }

    /**
     * Passes the posts list through unchanged, or an empty list when the body is null or the
     * request fails.
     */
    fun getSongs(callback: (latestPosts: List<Post>) -> Unit) {
        val action = "fetch_play_songs_videos"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getSongs(action, userId)?.enqueue(object : Callback<PostsResponse> {
            override fun onFailure(call: Call<PostsResponse>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }
            override fun onResponse(call: Call<PostsResponse>, response: Response<PostsResponse>) {
                val result = response.body()
                callback.invoke(result?.posts ?: listOf())
            }
        })
    }

    /**
     * Unlike getCourses, this reads only the object form of "courses", then waits for the
     * favorites request before calling back.
     */
    fun getMasterclass(callback: (courses: List<Course>) -> Unit) {
        val action = "loop_masterclasses_for_user_id"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getCourses(action, userId)?.enqueue(object : Callback<JsonElement> {
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }

            override fun onResponse(call: Call<JsonElement>, response: retrofit2.Response<JsonElement>) {
                val result = response.body()
                val courses = mutableListOf<Course>()

                result?.let { result2 ->
                    result2.asJsonObject.get("courses").asJsonObject.keySet()?.forEach {
                        val course = Gson().fromJson(result2.asJsonObject.get("courses").asJsonObject[it],
                            Course::class.java)
                        courses.add(course)
                    }
                }

                // Mark each course that also appears in the user's favorites
                this@PostsAPIManager.getCourseFavorites { favoriteCourses ->
                    for (course in courses) {
                        // A course is a favorite when any favorite has the same id; favorites with
                        // ids [3, 7] mark masterclass 3 true and 5 false. A failed favorites
                        // request yields an empty list, so every flag becomes false.
                        course.favorite = favoriteCourses.filter { it.id == course.id }.count() != 0
                    }
                    callback.invoke(courses)
                }
            }
        })
    }

    /**
     * Same handling as getSongs, with a different action and interface method.
     */
    fun getToolbox(callback: (courses: List<Post>) -> Unit) {
        val action = "fetch_toolbox_videos"
        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getToolbox(action, userId)?.enqueue(object : Callback<PostsResponse> {

            override fun onFailure(call: Call<PostsResponse>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }

            override fun onResponse(call: Call<PostsResponse>,
                                    response: Response<PostsResponse>) {
                val result = response.body()
                callback.invoke(result?.posts ?: listOf())
            }
        })
    }

    /**
     * Reads body.content[courseId].lessons; for courseId 42 the key is "42". A missing level gives
     * an empty list, and a level of the wrong JSON type throws, which the catch also turns into an
     * empty list.
     */
    fun getCourseDetails(courseId: Int, callback: (lessons: List<Lesson>) -> Unit) {

        val userId = CurrentUser.user?.id.toString()
        apiInterface?.getCourseDetails("fetch_course_content_by_course_id",
            courseId,
            userId)
            ?.enqueue(object : Callback<JsonElement?> {
            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
                callback.invoke(listOf())
                call.cancel()
            }

            override fun onResponse(
                call: Call<JsonElement?>,
                response: retrofit2.Response<JsonElement?>,
            ) {
                val result = response.body()
                val lessons = try {
                    result?.asJsonObject
                        ?.get("content")?.asJsonObject
                        ?.get(courseId.toString())?.asJsonObject
                        ?.get("lessons")?.asJsonArray
                        ?.map { Gson().fromJson(it, Lesson::class.java) }
                        ?: listOf()
                } catch (e: Exception) {
                    listOf()
                }
                callback.invoke(lessons)
            }
        })
    }

    /**
     * Day-of-month suffix: 11 to 13 are special-cased to "th" before the last digit is checked, so
     * 1 gives "st", 12 gives "th", 22 gives "nd" and 23 gives "rd".
     */
    private fun getDayOfMonthSuffix(n: Int): String {
        return if (n in 11..13) {
            "th"
        } else when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /**
     * Sends a user action with optional topic, course and post ids; the callback carries no result
     * and runs after success, a non-2xx response or a failure alike.
     */
    fun userActionForPost(action: String, topicId: Int? = null, courseId: Int? = null, postId: Int? = null,
                          isWpUser: Boolean = false, callback: (() -> Unit)? = null) {
        val user = CurrentUser.user

        // The user id goes into one of two slots depending on the account type
        apiInterface?.userActionForPost(action,
            if (isWpUser) null else user?.id,
            if (isWpUser) user?.id else null,
            courseId,
            postId,
            topicId)?.enqueue(object : Callback<JsonElement> {

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                callback?.invoke()
                call.cancel()
            }
            override fun onResponse(call: Call<JsonElement>,
                                    response: Response<JsonElement?>) {
                callback?.invoke()
            }
        })
    }

    /**
     * Hands over the parsed body, which is null for a non-success response, or null on failure.
     */
    fun getLiveLessonDetails(callback: ((liveLesson: LiveLesson?) -> Unit)? = null) {
        val user = CurrentUser.user

        apiInterface?.getLiveLessonDetails("fetch_live_lessons_content", user?.id)
            ?.enqueue(object : Callback<LiveLesson> {

                override fun onFailure(call: Call<LiveLesson>, t: Throwable) {
                    callback?.invoke(null)
                    call.cancel()
                }
                override fun onResponse(call: Call<LiveLesson>,
                                        response: Response<LiveLesson?>) {
                    callback?.invoke(response.body())
                }
            })
    }

    /**
     * getPopularCourses, getAllCourses and getLatestCourse differ only in the action string; each
     * passes the parsed body, or null on failure.
     */
    fun getPopularCourses(callback: ((OnboardingCoursesResponse?) -> Unit)? = null) {
        apiInterface?.getIntroCourses("fetchMostPopularProducts", -1)
            ?.enqueue(object : Callback<OnboardingCoursesResponse> {

            override fun onFailure(call: Call<OnboardingCoursesResponse>, t: Throwable) {
                callback?.invoke(null)
                call.cancel()
            }
            override fun onResponse(call: Call<OnboardingCoursesResponse>,
                                    response: Response<OnboardingCoursesResponse?>) {
                callback?.invoke(response.body())
            }
        })
    }

    fun getAllCourses(callback: ((OnboardingCoursesResponse?) -> Unit)? = null) {
        apiInterface?.getIntroCourses("fetch_shop_products", -1)
            ?.enqueue(object : Callback<OnboardingCoursesResponse> {

                override fun onFailure(call: Call<OnboardingCoursesResponse>, t: Throwable) {
                    callback?.invoke(null)
                    call.cancel()
                }
                override fun onResponse(call: Call<OnboardingCoursesResponse>,
                                        response: Response<OnboardingCoursesResponse?>) {
                    callback?.invoke(response.body())
                }
            })
    }

    fun getLatestCourse(callback: ((OnboardingCoursesResponse?) -> Unit)? = null) {
        apiInterface?.getIntroCourses("fetchLatestProduct", -1)
            ?.enqueue(object : Callback<OnboardingCoursesResponse> {

                override fun onFailure(call: Call<OnboardingCoursesResponse>, t: Throwable) {
                    callback?.invoke(null)
                    call.cancel()
                }
                override fun onResponse(call: Call<OnboardingCoursesResponse>,
                                        response: Response<OnboardingCoursesResponse?>) {
                    callback?.invoke(response.body())
                }
            })
    }

    /**
     * Looks up one course by slug and delivers the parsed body, or null on failure or an empty
     * body.
     */
    fun getIntroCourseDetails(slug: String, callback: ((OnboardingCourseResponse?) -> Unit)? = null) {
        apiInterface?.getIntroCourseDetails("fetch_product", slug)
            ?.enqueue(object : Callback<OnboardingCourseResponse> {

                override fun onFailure(call: Call<OnboardingCourseResponse>, t: Throwable) {
                    callback?.invoke(null)
                    call.cancel()
                }
                override fun onResponse(call: Call<OnboardingCourseResponse>,
                                        response: Response<OnboardingCourseResponse?>) {
                    callback?.invoke(response.body())
                }
            })
    }
}

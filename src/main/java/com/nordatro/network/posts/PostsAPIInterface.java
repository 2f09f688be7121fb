package com.nordatro.network.posts;

import com.google.gson.JsonElement;
import com.nordatro.model.LiveLesson;
import com.nordatro.model.onboarding.OnboardingCourseResponse;
import com.nordatro.model.onboarding.OnboardingCoursesResponse;
import com.nordatro.model.posts.PostsResponse;
import com.nordatro.network.APIConstants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostsAPIInterface {


    /**
     * getPosts api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<PostsResponse> getPosts(@Field("action") String actionName, @Field("wp_user_id") String user_id);


    /**
     * getMasterclass api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<PostsResponse> getMasterclass(@Query("action") String actionName, @Query("user_id") String user_id);



    /**
     * getCourses api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> getCourses(@Query("action") String actionName, @Query("user_id") String user_id);



    /**
     * getCourseFavorites api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> getCourseFavorites(@Query("action") String actionName, @Query("user_id") String user_id);


    /**
     * getFavoriteTopics api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> getFavoriteTopics(@Query("action") String actionName, @Query("user_id") String user_id);


    /**
     * getToolbox api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<PostsResponse> getToolbox(@Query("action") String actionName, @Query("user_id") String user_id);

    /**
     * getSongs api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<PostsResponse> getSongs(@Query("action") String actionName, @Query("user_id") String user_id);

    /**
     * getVIPCourses api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<PostsResponse> getVIPCourses(@Query("action") String actionName, @Query("user_id") String user_id);


    /**
     * getCourseDetails api call...
     *
     * @param actionName server action name
     * @param course_id  course id
     * @param user_id    user id
     */
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> getCourseDetails(@Query("action") String actionName, @Query("course_id") Integer course_id, @Query("user_id") String user_id);


    /**
     * getLiveLessonDetails api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @GET(APIConstants.BASE_URL)
    Call<LiveLesson> getLiveLessonDetails(@Query("action") String actionName, @Query("user_id") Integer user_id);


    /**
     * userActionForPost api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     * @param wp_user_id user id
     * @param course_id  course id
     * @param post_id    post id
     * @param topic_id   topic id
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> userActionForPost(@Field("action") String actionName,@Field("user_id") Integer user_id,@Field("wp_user_id") Integer wp_user_id,@Field("course_id") Integer course_id, @Field("post_id") Integer post_id, @Field("topic_id") Integer topic_id);


    /**
     * favoritePost api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     * @param post_id    post id
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> favoritePost(@Field("action") String actionName, @Field("wp_user_id") String user_id, @Field("post_id") String post_id);


    /**
     * getIntroCourses api call...
     *
     * @param actionName server action name
     * @param num_Posts  number of courses
     */
    @POST(APIConstants.BASE_URL)
    Call<OnboardingCoursesResponse> getIntroCourses(@Query("action") String actionName, @Query("posts_per_page") Integer num_Posts);


    /**
     * getIntroCourseDetails api call...
     *
     * @param actionName   server action name
     * @param product_slug product slug
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<OnboardingCourseResponse> getIntroCourseDetails(@Field("action") String actionName, @Field("product_slug") String product_slug);
}

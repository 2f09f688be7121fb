package com.nordatro.network.auth;

import com.google.gson.JsonElement;
import com.nordatro.model.AuthResponse;
import com.nordatro.network.APIConstants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthAPIInterface {
    /**
     * Login api call...
     *
     * @param action   server action name
     * @param userName user name
     * @param pass     password
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<AuthResponse> login(@Field("action") String action, @Field("username") String userName, @Field("pass") String pass);

    /**
     * Register api call...
     *
     * @param action   server action name
     * @param email    e-mail address
     * @param pass     password
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> register(@Field("action") String action, @Field("mail") String email, @Field("pass") String pass);


    /**
     * CheckEmail api call...
     *
     * @param action server action name
     * @param email  e-mail address
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> checkEmail(@Field("action") String action, @Field("email") String email);


    /**
     * ForgotPassword api call...
     *
     * @param action server action name
     * @param email  e-mail address
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> forgotPassword(@Field("action") String action, @Field("email") String email);


    /**
     * socialAuth api call...
     *
     * @param action   server action name
     * @param cameFrom origin of the social login
     * @param idtoken  id token of the social login
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<AuthResponse> socialAuth(@Field("action") String action, @Field("camefrom") String cameFrom, @Field("idtoken") String idtoken);


    /**
     * Viewing settings api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @GET(APIConstants.BASE_URL)
    Call<JsonElement> fetchViewingSettings(@Query("action") String actionName, @Query("user_id") Integer user_id);


    /**
     * updateSettings api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> updateSettings(@Field("action") String actionName, @Field("user_id") Integer user_id);


    /**
     * userData api call...
     *
     * @param actionName server action name
     * @param user_id    user id
     */
    @GET(APIConstants.BASE_URL)
    Call<JsonElement> fetchUserData(@Query("action") String actionName, @Query("user_id") Integer user_id);

}

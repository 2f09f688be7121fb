package com.nordatro.network.payment;

import com.google.gson.JsonElement;
import com.nordatro.model.SubscriptionResponse;
import com.nordatro.network.APIConstants;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both calls are form-encoded POSTs to BASE_URL with ids sent as strings. registerPayment parses
 * its reply into SubscriptionResponse; cancelPayment returns raw JSON and identifies the order
 * only by its parent order id.
 */
public interface PaymentAPIInterface {

    /**
     * registerPayment api call...
     *
     * @param action     server action name
     * @param wp_user_id user id
     * @param product_id purchased product id
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<SubscriptionResponse> registerPayment(@Field("action") String action, @Field("wp_user_id") String wp_user_id, @Field("product_id") String product_id);


    /**
     * cancelPayment api call...
     *
     * @param action          server action name
     * @param parent_order_id parent order id
     */
    @FormUrlEncoded
    @POST(APIConstants.BASE_URL)
    Call<JsonElement> cancelPayment(@Field("action") String action, @Field("parent_order_id") String parent_order_id);
}

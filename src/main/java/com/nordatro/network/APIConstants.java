/*
 * Holds the absolute endpoint URL that all the Retrofit API interfaces call.
 */
package com.nordatro.network;

public class APIConstants {

    public static final String BASE_URL = "https://app.example/u/wp-admin/admin-ajax.php";
}

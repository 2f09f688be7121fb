/*
 * Keeps a single shared instance, created lazily under a lock on the class, that stores one token
 * string; getFcmToken returns null until setFcmToken is called.
 */
package com.nordatro.firebase.fcm;

public class FCMToken {

    private static FCMToken _instance;

    public static FCMToken getInstance() {
        if (_instance == null) {
            synchronized (FCMToken.class) {
                if (_instance == null)
                    _instance = new FCMToken();
            }
        }
        return _instance;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    private String fcmToken;

    public String getFcmToken() {
        return fcmToken;
    }
}

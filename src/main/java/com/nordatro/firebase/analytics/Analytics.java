/*
 * Records named user actions in Firebase Analytics. Each method gets the FirebaseAnalytics
 * instance for the given context and logs one event with no parameters. All methods except
 * logEventWithKey use a fixed event name; logEventWithKey takes the name from its caller. Names
 * sharing a prefix, such as AUTH_ or SUPPORT_, group related actions in the event list.
 */
package com.nordatro.firebase.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds only static methods and no fields, so callers need no instance and nothing is shared
 * between calls.
 */
public class Analytics {

    public static void getStartedPressed(Context context) {
        // getInstance returns the app's single FirebaseAnalytics object, so fetching it on every
        // call does not create another tracker.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A null parameter bundle logs the event name alone.
        firebaseAnalytics.logEvent("GET_STARTED", null);
    }

    public static void getStartedSignInPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("GET_STARTED_SIGN_IN", null);
    }

    /**
     * FIRST_QUESTION_ and SECOND_QUESTION_ prefixes sort these answers under two questions by
     * event name.
     */
    public static void beginnerPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("FIRST_QUESTION_BEGINNER", null);
    }

    public static void beenPlayingPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("FIRST_QUESTION_BEEN_PLAYING", null);
    }

    public static void soloingPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SECOND_QUESTION_SOLOING", null);
    }

    public static void bluesPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SECOND_QUESTION_BLUES", null);
    }

    public static void scalesPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SECOND_QUESTION_SCALES", null);
    }

    public static void chordsPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SECOND_QUESTION_CHORDS", null);
    }

    /**
     * The four AUTH_ events share one prefix.
     */
    public static void loginPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("AUTH_LOGIN", null);
    }

    public static void registerPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("AUTH_REGISTER", null);
    }

    public static void forgotPasswordPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("AUTH_FORGOT_PASSWORD", null);
    }

    /**
     * TERMS_OF_USE has no AUTH_ prefix, so it is listed apart from the AUTH_ events.
     */
    public static void termsOfUsePressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("TERMS_OF_USE", null);
    }

    public static void checkboxPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("AUTH_CHECKBOX", null);
    }

    /**
     * The event name comes from the caller, so one method serves any number of names without a new
     * method for each.
     */
    public static void logEventWithKey(Context context, String key) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(key, null);
    }

    /**
     * MENU_UPGRADE, MY_PROFILE_UPGRADE and the plain UPGRADE below are separate events, so the
     * name shows which screen the upgrade tap came from.
     */
    public static void menuUpgradePressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("MENU_UPGRADE", null);
    }

    /**
     * The three SUPPORT_ events cover email, phone and chat separately.
     */
    public static void emailPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SUPPORT_EMAIL", null);
    }

    public static void phonePressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SUPPORT_PHONE", null);
    }

    public static void chatPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("SUPPORT_CHAT", null);
    }

    /**
     * MY_PROFILE_ events cover the two actions offered on the profile screen.
     */
    public static void cancelSubscriptionPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("MY_PROFILE_CANCEL_SUBSCRIPTION", null);
    }

    public static void myProfileUpgradePressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("MY_PROFILE_UPGRADE", null);
    }

    /**
     * LIVE_LESSONS_ events separate attending from sending a question.
     */
    public static void attendPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("LIVE_LESSONS_ATTEND", null);
    }

    public static void sendQuestionPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("LIVE_LESSONS_SEND_QUESTION", null);
    }

    public static void upgradePressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("UPGRADE", null);
    }

    /**
     * START_FREE_TRIAL is logged apart from UPGRADE, so the two taps are counted separately.
     */
    public static void startFreeTrialPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("START_FREE_TRIAL", null);
    }

    public static void postPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("POST", null);
    }

    /**
     * Recommended posts log their own event, so those taps are not counted under POST.
     */
    public static void recommendedPostPressed(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("RECOMMENDED_POST", null);
    }
}

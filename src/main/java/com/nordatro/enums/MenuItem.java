/*
 * Wraps one integer menu code and maps it, through a switch in each method, to the text, icon,
 * screen, link and analytics name for that entry. The three entries that return a URL (COURSES,
 * FACEBOOK_GROUP, SHOP) are exactly the ones for which fragment() returns null. Any code outside
 * the constants falls through to each method's default value.
 */
package com.nordatro.enums;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import com.nordatro.R;
import com.nordatro.fragments.HomeFragment;
import com.nordatro.fragments.LiveLessonsFragment;
import com.nordatro.fragments.MyProfileFragment;
import com.nordatro.fragments.SupportFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuItem {

    /**
     * SOURCE retention keeps this annotation for compile-time lint checks only. An unlisted int
     * still compiles and reaches the switches below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            VIP_CLUB,
            TOOLBOX,
            LIVE,
            COURSES,
            PROFILE,
            FACEBOOK_GROUP,
            SHOP,
            SUPPORT
    })
    public @interface Item {
    }

    /**
     * Codes run from 0 to 7 and every switch below matches on them, so a new entry needs a case in
     * each method that should handle it.
     */
    public static final int VIP_CLUB = 0;
    public static final int TOOLBOX = 1;
    public static final int LIVE = 2;
    public static final int COURSES = 3;
    public static final int PROFILE = 4;
    public static final int FACEBOOK_GROUP = 5;
    public static final int SHOP = 6;
    public static final int SUPPORT = 7;

    private int item = 0;

    public MenuItem(@Item int item) {
        this.item = item;
    }

    /**
     * Compares the stored code with a constant; new MenuItem(LIVE).isEqual(LIVE) is true.
     */
    public boolean isEqual(@Item int item) {
        return this.item == item;
    }

    public int getItem() {
        return item;
    }

    /**
     * Some titles contain HTML tags such as <b>, which appear literally unless the text is
     * rendered as HTML.
     */
    public String title() {
        switch (this.item) {
            case VIP_CLUB:
                return "VIP Lessons";
            case TOOLBOX:
                return "Tune<b>Deck</b> Toolbox";
            case LIVE:
                return "Live Lessons";
            case COURSES:
                return "My Courses";
            case PROFILE:
                return "My Profile";
            case FACEBOOK_GROUP:
                return "VIP Member Facebook Group";
            case SHOP:
                return "Shop";
            case SUPPORT:
                return "Support";
        }

        // A code outside 0 to 7 gets an empty title.
        return "";
    }

    /**
     * Only VIP_CLUB, TOOLBOX and LIVE have header titles; the other codes return an empty string.
     */
    public String headerTitle() {
        switch (this.item) {
            case VIP_CLUB:
                return "Tune<b>Deck</b> <font color='#4D4D4D'>VIP Club</font>";
            case TOOLBOX:
                return "Tune<b>Deck</b> <font color='#4D4D4D'>Toolbox</font>";
            case LIVE:
                return "Live <b>Lessons</b>";
        }

        return "";
    }

    public int icon() {
        switch (this.item) {
            case VIP_CLUB:
                return R.drawable.vip;
            case TOOLBOX:
                return R.drawable.files;
            case LIVE:
                return R.drawable.microphone;
            case COURSES:
                return R.drawable.book;
            case PROFILE:
                return R.drawable.my_profile;
            case FACEBOOK_GROUP:
                return R.drawable.fb_vip;
            case SHOP:
                return R.drawable.shop;
            case SUPPORT:
                return R.drawable.support;
        }

        // Unknown codes fall back to the VIP icon instead of failing.
        return R.drawable.vip;
    }

    /**
     * Builds a new fragment on each call. VIP_CLUB and TOOLBOX both use HomeFragment, told apart
     * by an isPremium argument that only VIP_CLUB sets to true.
     */
    public Fragment fragment() {
        switch (this.item) {
            case VIP_CLUB: {
                Fragment fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPremium", true);
                fragment.setArguments(bundle);

                return fragment;
            }
            case TOOLBOX:
                return new HomeFragment();
            case LIVE:
                return new LiveLessonsFragment();
            case PROFILE:
                return new MyProfileFragment();
            case SUPPORT:
                return new SupportFragment();
        }

        // COURSES, FACEBOOK_GROUP, SHOP and unknown codes get null here.
        return null;
    }

    /**
     * True only for PROFILE and SUPPORT.
     */
    public boolean hideHeader() {
        if (this.item == PROFILE) {
            return true;
        }

        if (this.item == SUPPORT) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for every entry that opens a screen. MenuItemsAdapter checks for that null to
     * decide whether a tap moves the highlight.
     */
    public String url() {
        Integer userId = 0;

        switch (this.item) {
            case COURSES: {
                return "https://tunedeck.example/?i4w_autologin=AUTOLOGIN_KEY&force_login=AUTOLOGIN_KEY&id=" + userId + "&redir=https://tunedeck.example/dashboard/my-courses";
            }
            case FACEBOOK_GROUP:
                return "https://www.facebook.com/groups/TuneDeckVIP/";
            case SHOP:
                return "https://tunedeck.example/?i4w_autologin=AUTOLOGIN_KEY&force_login=AUTOLOGIN_KEY&id=" + userId + "&redir=https://tunedeck.example/shop";
        }

        return null;
    }

    /**
     * Gives the event name for this entry, or an empty string for an unknown code.
     */
    public String analyticsKey() {
        switch (this.item) {
            case VIP_CLUB:
                return "MENU_VIP_CLUB";
            case TOOLBOX:
                return "MENU_TOOLBOX";
            case LIVE:
                return "MENU_LIVE_LESSONS";
            case COURSES:
                return "MENU_MY_COURSES";
            case PROFILE:
                return "MENU_MY_PROFILE";
            case FACEBOOK_GROUP:
                return "MENU_FACEBOOK_GROUP";
            case SHOP:
                return "MENU_SHOP";
            case SUPPORT:
                return "MENU_SUPPORT";
        }

        return "";
    }

    public static void main(String[] args) {
        MenuItem item = new MenuItem(MenuItem.VIP_CLUB);

    }
}

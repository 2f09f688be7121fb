/*
 * Names the app's tab sections; ordinals travel as int extras, so keep this order.
 */
package com.nordatro.enums

enum class TabItem {
    YOUR_CORSES,
    VIP,
    PLAY_SONGS,
    MASTERCLASS,
    TOOLBOX
}

/*
 * Holds the account as Gson parses it, with SerializedName mapping snake_case keys; the derived
 * checks count only explicit flag values, so a missing key grants nothing.
 */
package com.nordatro.model.user

import com.google.gson.annotations.SerializedName

data class User(
    var id: Int,
    var avatar: String?,
    var email: String?,
    var vip: Boolean? = null,
    val songs: Boolean? = null,

    @SerializedName("display_name") var displayName: String?,
    @SerializedName("app_member") var appMember: Boolean? = null,
    @SerializedName("courses_member") var coursesMember: Boolean? = null,
    @SerializedName("plus_member") var plusMember: Boolean? = null,
    @SerializedName("max_member") var maxMember: Boolean? = null,

    @SerializedName("mcs_all_access_pass") var allAccessPass: Boolean? = null,
    @SerializedName("mcs_any_access") var anyAccess: Boolean? = null,
) {
    /**
     * True only if all three are explicitly false; a null maxMember makes it false.
     */
    val showCoreMembership: Boolean get() = maxMember == false && coursesMember == false && plusMember == false
    fun isPlus(): Boolean = plusMember == true
    fun isMax(): Boolean = maxMember == true
    val playSongs: Boolean get() = songs == true
    fun isAppMember(): Boolean = appMember == true
    /**
     * With appMember null and plusMember true this is true.
     */
    val upgradedFromWeb: Boolean get() = !isAppMember() && !showCoreMembership
}

/*
 * Holds one trophy's fields; icon_70 maps to iconBig and icon_40 to iconSmall, and a missing
 * granted_at reads as zero.
 */
package com.cybetro.b21.network.responses

import com.google.gson.annotations.SerializedName

data class TrophyDataResponse(
    @SerializedName("icon_70") val iconBig: String?,
    @SerializedName("granted_at") val grantedAt: Long,
    @SerializedName("url") val url: String?,
    @SerializedName("icon_40") val iconSmall: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?
)

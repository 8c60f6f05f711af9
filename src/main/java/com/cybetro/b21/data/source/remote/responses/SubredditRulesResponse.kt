/*
 * Models the JSON of a subreddit rules reply for Gson, which fills each property from the key in
 * its SerializedName annotation. The top-level lists are nullable, so an absent key leaves them
 * null. None of these classes are data classes, so instances compare by identity.
 */
package com.cybetro.b21.data.source.remote.responses

import com.google.gson.annotations.SerializedName

class SubredditRulesResponse(
    @SerializedName("rules") val rules: List<RuleResponse>?,
    @SerializedName("site_rules") val siteRules: List<String>?,
    @SerializedName("site_rules_flow") val siteRulesFlow: List<RuleFlowResponse>?
)   {

    /**
     * Nests through nextStepReasons into a tree of further flows. Every parameter has a default,
     * so Kotlin emits a no-argument constructor that Gson calls, and absent keys keep those
     * defaults.
     */
    class RuleFlowResponse(
        @SerializedName("nextStepReasons") val nextStepReasons: List<RuleFlowResponse>? = null,
        @SerializedName("reasonTextToShow") val reasonTextToShow: String = "",
        @SerializedName("reasonText") val reasonText: String = "",
        @SerializedName("complaintButtonText") val complaintButtonText: String = "",
        @SerializedName("complaintUrl") val complaintUrl: String = "",
        @SerializedName("complaintPageTitle") val complaintPageTitle: String = "",
        @SerializedName("fileComplaint") val fileComplaint: String = "",
        @SerializedName("complaintPrompt") val complaintPrompt: String = ""
    )

    class RuleResponse(
        @SerializedName("priority") val priority: Int = 0,
        @SerializedName("kind") val kind: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("short_name") val shortName: String = "",
        @SerializedName("violation_reason") val violationReason: String = "",
        @SerializedName("description_html") val descriptionHtml: String = ""
    )
}

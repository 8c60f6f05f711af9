// Stand-in for the ad service's banner view (com.google.android.gms.ads, not served): a plain view that shows
// a placeholder text once an ad is requested, and fetches nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * Extends TextView, whereas the library's AdView is a ViewGroup.
 */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun loadAd(request: AdRequest) {
        text = "Ad"
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

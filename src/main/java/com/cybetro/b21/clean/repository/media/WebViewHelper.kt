/*
 * Enables JavaScript and cache-first loading on a WebView, keeps navigation inside it and loads
 * the post's URL.
 */
package com.cybetro.b21.clean.repository.media

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cybetro.b21.models.reddit.Post

object WebViewHelper {

    @SuppressLint("SetJavaScriptEnabled")
    fun loadPost(
        webView: WebView,
        post: Post
    ) {
        val websettings = webView.getSettings()
        if (websettings != null) {
            websettings.setJavaScriptEnabled(true)
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is expired.
            websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            websettings.setUseWideViewPort(true)
            websettings.setSupportZoom(false)
        }

        // A plain WebViewClient makes link clicks load in this WebView instead of an external
        // browser.
        webView.setWebViewClient(WebViewClient())

        webView.loadUrl(post.url ?: "")
    }
}

/*
 * Shows the authorization page from the view model in a WebView and sends each navigation URL to
 * the view model. If the URL passes the state check, the view model starts the token exchange and
 * the WebView does not load that page. The activity observes the view model's states: OnError
 * shows the error, and OnComplete finishes with RESULT_OK for the caller that launched it with
 * Const.Code.AUTH.
 */
package com.cybetro.b21.clean.presentation.oauth

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.cybetro.b21.Const
import com.cybetro.b21.R
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.ext.observe
import com.cybetro.b21.utils.BindActivity

class OAuthActivity: BindActivity(com.cybetro.reddit.enhanced.R.layout.activity_oauth) {
    /**
     * The lazy delegate first creates the view model when it is read in onCreate, which runs after
     * appComponent.inject has supplied the factory.
     */
    private val viewModel: OAuthViewModel by viewModels { viewModelFactory }

    companion object {
        /**
         * The AUTH request code lets the caller match the RESULT_OK this activity returns when it
         * finishes.
         */
        fun start(caller: Any) {
            Router(caller, OAuthActivity::class.java, requestCode = Const.Code.AUTH)
                .start()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Passing true also deletes the cache files on disk, so pages from an earlier login are
        // not reused.
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            // Returning true stops the WebView from loading the URL. A URL that fails the check
            // loads as normal, and no token request is made for it.
            private fun handleUrl(url: String?) : Boolean {
                val isValid = viewModel.shouldHandleUrl(url)
                if (isValid) viewModel.getToken(url)
                return isValid
            }

            // This overload is called on API 21 and newer. The String overload serves older
            // versions, and both lead to the same check.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
                handleUrl(request?.url?.toString())

            @SuppressWarnings("deprecation") override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
                handleUrl(url)
        }
    }

    private fun onRetrieveToken() {

    }

    /**
     * finishAfterTransition lets any exit transition run before the activity closes.
     */
    private fun finishWithResult(){
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }

    override fun onCreateViewModel() {
        observe(viewModel.stateLiveData) {renderState(it)}
    }

    private fun renderState(state: OAuthViewModel.State) {
        when(state) {
            is OAuthViewModel.State.OnError -> showError(state.t)
            OAuthViewModel.State.OnRetrieveToken -> onRetrieveToken()
            OAuthViewModel.State.OnComplete -> finishWithResult()
        }
    }

    /**
     * Injection comes before super.onCreate, so the injected members are set before the base class
     * does its setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        setupWebView()
        // The page loads only after the client is attached, so the first redirect is already
        // intercepted.
        findViewById<WebView>(R.id.webView).loadUrl(viewModel.authUrl)
    }
}

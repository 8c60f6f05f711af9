/*
 * Shows a fullscreen dialog where the user enters one search refinement (a domain, an author or a
 * subreddit) and passes the text to the fragment that opened it. The isDomain and isAuthor flags,
 * read from the arguments, choose the title, the hint, the prefilled text and which ITuneListener
 * callback receives the result. While the user types, the submit button is shown only when the
 * input is non-empty. Submitting hides the keyboard, calls the parent fragment's callback and
 * dismisses the dialog. Tapping the toolbar hides the keyboard and dismisses the dialog without a
 * callback.
 */
package com.cybetro.b21.clean.presentation.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.withArg
import com.cybetro.b21.ext.animateVisibility
import com.cybetro.b21.utils.BindFullscreenDialogFragment
import com.cybetro.reddit.enhanced.R

/**
 * Bundle keys; the dialog's mode depends on which key has a value.
 */
internal const val ARG_DOMAIN = "ARG_DOMAIN"
internal const val ARG_AUTHOR = "ARG_AUTHOR"
internal const val ARG_SUBREDDIT = "ARG_SUBREDDIT"

class SearchTuneDialog : BindFullscreenDialogFragment(R.layout.dialog_search_tune){

    /**
     * The parent fragment implements this; submitTune calls exactly one of these methods, passing
     * the input text as it stands.
     */
    interface ITuneListener {
        fun onQueryTuneDomain(domain: String = "")
        fun onQueryTuneAuthor(author: String = "")
        fun onQueryTuneSubreddit(subredditUrl: String = "")
    }

    /**
     * The mode is picked by which argument has a value (show puts all three keys): domain wins
     * over author, and subreddit is the fallback.
     */
    private val isDomain by lazy {
        arguments?.getString(ARG_DOMAIN) != null
    }

    private val isAuthor by lazy {
        arguments?.getString(ARG_AUTHOR) != null
    }

    /**
     * Uses the same branch order as title and hint, so the prefill always matches the mode; for
     * example, with domain null and author "bob", the result is "bob".
     */
    private val defaultValue by lazy {
        if (isDomain) {
            arguments?.getString(ARG_DOMAIN)
                ?: return@lazy ""
        } else if (isAuthor) {
            arguments?.getString(ARG_AUTHOR)
                ?: return@lazy ""
        } else {
            arguments?.getString(ARG_SUBREDDIT)
                ?: return@lazy ""
        }
    }

    /**
     * getString needs the fragment to be attached, so this is first read inside onViewCreated.
     */
    private val title by lazy {
        val resId = if (isDomain) R.string.search_tune_domain_title
        else if (isAuthor) R.string.search_tune_author_title
        else  R.string.search_tune_subreddit_title

        getString(resId)
    }

    private val hint by lazy {
        val resId = if (isDomain) R.string.search_tune_domain_hint
        else if (isAuthor) R.string.search_tune_author_hint
        else  R.string.search_tune_subreddit_hint

        getString(resId)
    }

    companion object {
        /**
         * The dialog is added to the caller's childFragmentManager, which makes that caller the
         * dialog's parentFragment, the object submitTune casts to ITuneListener. Pass only the one
         * value that should set the mode.
         */
        fun show(fragment: Fragment, domain: String? = null, author: String? = null, subreddit: String? = null){
            fragment.childFragmentManager.beginTransaction()
                .let {
                    SearchTuneDialog()
                        .withArg(ARG_DOMAIN, domain)
                        .withArg(ARG_AUTHOR, author)
                        .withArg(ARG_SUBREDDIT, subreddit)
                        .show(it, "SearchTuneDialog")
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The watcher is added before the input's setText below, so the prefill also triggers it
        // and a non-empty default shows the submit button at once.
        requireView().findViewById<TextView>(com.cybetro.b21.R.id.input).addTextChangedListener( object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val buttonSubmit = requireView().findViewById<View>(com.cybetro.b21.R.id.buttonSubmit)
                buttonSubmit.animateVisibility(p0.toString().isNotEmpty())
            }
        })

        requireView().findViewById<Toolbar>(com.cybetro.b21.R.id.toolbar).apply {
            setTitle(this@SearchTuneDialog.title)
            // Every toolbar click dismisses the dialog, which works as the cancel path; the
            // listener is not notified.
            setOnClickListener(::onToolbarClick)
        }

        requireView().findViewById<TextInputEditText>(com.cybetro.b21.R.id.input).apply {
            setHint(this@SearchTuneDialog.hint)
            setText(defaultValue)
            // Selecting the prefilled text means the first keystroke replaces it.
            selectAll()
        }

        requireView().findViewById<MaterialButton>(com.cybetro.b21.R.id.buttonSubmit).setOnClickListener(::onSubmitClick)
    }

    private fun onToolbarClick(view: View){
        requireActivity().hideKeyboard()
        dismiss()
    }

    private fun onSubmitClick(view: View){
        requireActivity().hideKeyboard()
        submitTune()
    }

    /**
     * The value goes out with the same domain, author, subreddit priority used elsewhere. If the
     * parent fragment does not implement ITuneListener, nothing is delivered, but the dialog still
     * dismisses.
     */
    private fun submitTune(){
        val value = requireView()
            .findViewById<TextInputEditText>(com.cybetro.b21.R.id.input).text.toString()

        (parentFragment as? ITuneListener)?.apply {
            if (isDomain) onQueryTuneDomain(value)
            else if (isAuthor) onQueryTuneAuthor(value)
            else onQueryTuneSubreddit(value)
        }

        dismiss()
    }
}

/*
 * Binds two custom-feed rows: one that creates a feed from a typed name, and one that adds or
 * removes the current subreddit from an existing feed. Each reports to the listener.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.presentation.subreddit_manager.fragments.CustomFeedAdapter
import com.cybetro.b21.databinding.ItemAddSubredditCustomFeedBinding
import com.cybetro.b21.databinding.ItemCreateCustomFeedBinding
import com.cybetro.b21.ext.hideKeyboard
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ext.onSubmit
import com.cybetro.b21.ext.showKeyboard
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.ext.toSubredditUrl
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R

fun ItemCreateCustomFeedBinding.bind(subreddit: Subreddit, listener: CustomFeedAdapter.Listener) {
	buttonCreateNew.visible(true, true)
	// Each call resets the row to collapsed, with the form and submit button hidden, until the
	// create button is tapped.
	formContainer.visible(false, true)
	buttonSubmit.visible(false)
	buttonCreateNew.setOnClickListener {
		buttonCreateNew.visible(false, true)
		formContainer.visible(true, true)

		input.requestFocus()
		input.context.showKeyboard()
	}

	input.addTextChangedListener(object: TextWatcher{
		override fun afterTextChanged(s: Editable?) {}
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			// Submit shows only for names longer than 3 characters: "abcd" shows it, while "abc"
			// hides it.
			buttonSubmit.visible(s.toString().length > 3)
		}
	})

	// The submit button and the keyboard submit action share this. The field is cleared only after
	// the listener has read its text.
	val onReady = {
		input.hideKeyboard()
		buttonSubmit.visible(false)
		listener.onCustomFeedCreated(input.text.toString(), subreddit)
		input.setText("")
	}
	buttonSubmit.setOnClickListener { onReady() }
	input.onSubmit { onReady() }

}



fun ItemAddSubredditCustomFeedBinding.bind(
	customSubreddit: Subreddit,
	subreddit: Subreddit,
	listener: CustomFeedAdapter.Listener
	) {
	tvTitle.text = customSubreddit.displayName.capitalize()
	GlideApp.with(ivIcon).load(customSubreddit.icon)
		.placeholder(R.mipmap.ic_launcher_round)
		.transform(CircleCrop())
		.into(ivIcon)

	fun YSpan.setSubreddits(): YSpan {
		// A null list gives an empty span. The case-insensitive sort puts "android" before
		// "Kotlin".
		customSubreddit.subreddits?.sortedBy { it.toLowerCase() }?.forEach {
			append(it.toSubredditUrl())
				.span(UnderlineSpan())
				.append(" ")
		}

		return this
	}
	tvSubreddits.text = YSpan().setSubreddits().build()

	//remove callback
	checkInCustomFeed.setOnCheckedChangeListener(null)
	// The callback was removed first, so this programmatic check does not report a toggle. Both
	// sides are compared after normalizeName.
	checkInCustomFeed.isChecked = customSubreddit.subreddits?.any { it.normalizeName() == subreddit.url.normalizeName() } ?: false
	checkInCustomFeed.setOnCheckedChangeListener { _, checked ->
		if (checked) {
			// The feed's own list is changed in place before the listener is told. A null list
			// stays null, but the listener is still called.
			customSubreddit.subreddits?.add(subreddit.url)
		} else {
			customSubreddit.subreddits?.removeAll { it.normalizeName() == subreddit.url.normalizeName() }
		}
		listener.onCustomFeedToggled(customSubreddit, subreddit, checked)
	}
	// Tapping the row flips the checkbox, which runs the same change listener.
	layCheckInCustomFeed.setOnClickListener { checkInCustomFeed.isChecked = !checkInCustomFeed.isChecked }

}

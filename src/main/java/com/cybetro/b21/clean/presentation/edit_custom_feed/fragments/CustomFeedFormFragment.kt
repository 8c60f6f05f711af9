/*
 * Edits the name, description and visibility of the custom feed held by the shared view model.
 * User edits go straight into viewModel.subreddit through text watchers and a radio group
 * listener, while showSubreddit pushes view model state back into the widgets. The visibility
 * listener is detached while the buttons are set in code, so the two directions do not feed each
 * other.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cybetro.b21.CustomFeedFormException
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.reddit.enhanced.R
import com.cybetro.b21.R as ViewR

class CustomFeedFormFragment : AbsCustomFeedFragment(R.layout.fragment_custom_feed_form) {

	/**
	 * When enabled, a checked id is mapped to a MultiVisibility whose name is stored on
	 * viewModel.subreddit; an unknown id leaves the stored value unchanged.
	 */
	private fun toggleVisibilityListener(enabled: Boolean) {
		if (enabled)
			requireView().findViewById<RadioGroup>(ViewR.id.visibilityGroup).setOnCheckedChangeListener { _, checkedId ->
				val newVisibility = when (checkedId) {
					R.id.radioVisHidden  -> ISubredditUseCase.MultiVisibility.HIDDEN
					R.id.radioVisPrivate -> ISubredditUseCase.MultiVisibility.PRIVATE
					R.id.radioVisPublic  -> ISubredditUseCase.MultiVisibility.PUBLIC
					else                 -> null
				}

				newVisibility?.let {	viewModel.subreddit.visibility = it.name }
			}
		else
			requireView().findViewById<RadioGroup>(ViewR.id.visibilityGroup).setOnCheckedChangeListener(null)

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		requireView().findViewById<TextView>(ViewR.id.nameInput).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(p0: Editable?) {}
			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
			// Each change overwrites displayName with the whole current field text.
			override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
				viewModel.subreddit.displayName = text.toString()
			}
		})

		requireView().findViewById<TextView>(ViewR.id.descriptionInput).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(p0: Editable?) {}
			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
			override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
				viewModel.subreddit.description = text.toString()
			}
		})

		toggleVisibilityListener(true)
	}

	/**
	 * A CustomFeedFormException becomes an inline error on the name field; every other error goes
	 * to the base handling.
	 */
	override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
		when (e) {
			is CustomFeedFormException  -> requireView().findViewById<TextInputLayout>(ViewR.id.nameInputLayout).error = getString(R.string.error_invalid_custom_name)
			else                        -> super.showError(e, finishOnDismiss, message, onRetry)
		}
	}

	override fun showSubreddit(subreddit: Subreddit) {
		// setText also fires the text watchers, which write the same values back into
		// viewModel.subreddit.
		requireView().findViewById<TextInputEditText>(ViewR.id.nameInput).setText(subreddit.displayName)
		requireView().findViewById<TextInputEditText>(ViewR.id.descriptionInput).setText(subreddit.description)

		// detach the listener so checking the buttons here does not write back to the view model
		toggleVisibilityListener(false)
		// For a visibility matching one of the three values exactly one button ends up checked; if
		// it matches none, all three are set unchecked.
		requireView().findViewById<RadioButton>(ViewR.id.radioVisPublic).isChecked = subreddit.visibility() == ISubredditUseCase.MultiVisibility.PUBLIC
		requireView().findViewById<RadioButton>(ViewR.id.radioVisPrivate).isChecked = subreddit.visibility() == ISubredditUseCase.MultiVisibility.PRIVATE
		requireView().findViewById<RadioButton>(ViewR.id.radioVisHidden).isChecked = subreddit.visibility() == ISubredditUseCase.MultiVisibility.HIDDEN
		toggleVisibilityListener(true)
	}

	override fun onAttach(context: Context) {
		// Injection runs before super.onAttach so injected members are set before the base attach
		// logic runs.
		appComponent.inject(this)
		super.onAttach(context)
	}
}

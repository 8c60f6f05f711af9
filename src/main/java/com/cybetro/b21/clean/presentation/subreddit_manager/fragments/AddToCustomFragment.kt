/*
 * A fullscreen dialog that adds one subreddit, passed in as an argument, to the user's custom
 * feeds. onResume asks the view model to load custom feeds. Results come back as state events
 * through the observer set in onReady, which fills the adapter, appends a newly created feed, or
 * closes the dialog after a save or an error. Toggling a row only rebinds that row. The submit
 * button hands both the cloned originals and the adapter's current items to saveCustom.
 * appComponent.inject runs before super.onAttach, so it comes ahead of any use of viewModelFactory
 * by the viewModels delegate.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.cybetro.b21.Const
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditItemViewModel
import com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerType
import com.cybetro.b21.clean.repository.SubredditUtils.clone
import com.cybetro.b21.ext.withArg
import com.cybetro.b21.ext.showDialog
import com.cybetro.b21.ext.animateVisibility
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.BindFullscreenDialogFragment
import com.cybetro.reddit.enhanced.R

class AddToCustomFragment :
    BindFullscreenDialogFragment(R.layout.dialog_add_subreddit_to_custom),
    CustomFeedAdapter.Listener
{
    companion object {
        /**
         * The caller passes either an activity or a fragment as the host. The subreddit is stored
         * in the arguments bundle under Const.Arg.SUBREDDIT, which the lazy subreddit property
         * reads back.
         */
        fun show(activity: FragmentActivity? = null, fragment: Fragment? = null, subreddit: Subreddit) {
            AddToCustomFragment().withArg(Const.Arg.SUBREDDIT.name, subreddit)
                .showDialog(activity, fragment, "AddToCustomFragment")
        }
    }

    private val subreddit by lazy {
        // The non-null cast throws if the dialog was created without the SUBREDDIT argument, so
        // always open it through show().
        arguments?.getSerializable(Const.Arg.SUBREDDIT.name) as Subreddit
    }

    private val viewModel: SubredditItemViewModel by viewModels { viewModelFactory }
    // Because this is lazy, the adapter is built on first use, after the arguments are available,
    // so it can be bound to the argument subreddit.
    private val adapter by lazy { CustomFeedAdapter(this, subreddit) }
    // Holds the clones of the last loaded list. It is refilled on every OnSubreddits event and
    // passed to saveCustom as the baseline.
    private val subreddits = mutableListOf<Subreddit>()

    private fun handleSubreddit(subreddit: Subreddit) {
        adapter.addItems(subreddit)
        // The new feed is the last item, just before the create row.
        adapter.notifyItemInserted(adapter.items.size - 1)
    }

    private fun handleSubreddits(subreddits: List<Subreddit>) {
        // The list is made visible only once data has arrived.
        requireView().findViewById<View>(com.cybetro.b21.R.id.recyclerView).visible(true)
        this.subreddits.clear()
        // keep untouched copies to compare against on save
        this.subreddits.addAll(subreddits.map { it.clone() })

        // The adapter receives the original objects, while the clones stay in this.subreddits.
        // reset clears any earlier contents, so reloading on resume does not duplicate rows.
        adapter.reset().setItems(subreddits)
    }

    private fun showSaved() {
        Toast.makeText(requireActivity(), R.string.custom_feed_saved, Toast.LENGTH_LONG).show()
        dismiss()
    }

    // If the host is not a BindActivity, no error is shown, but the dialog still closes.
    private fun showError(e: Throwable) {
        (requireActivity() as? BindActivity)?.showError(e)
        dismiss()
    }

    override fun onReady() {
        // Only these four events are handled; any other state is ignored.
        observe(viewModel.state) { event ->
            when(event) {
                is SubredditItemViewModel.State.OnSubreddits -> handleSubreddits(event.list)
                is SubredditItemViewModel.State.OnSubreddit -> handleSubreddit(event.subreddit)
                is SubredditItemViewModel.State.OnCustomFeedsSaved -> showSaved()
                is SubredditItemViewModel.State.OnError -> showError(event.t)
                else -> {}
            }
        }
    }

    override fun onCustomFeedToggled(customSubreddit: Subreddit, subreddit: Subreddit, checked: Boolean) {
        // Only the row is redrawn, without animation. Nothing is persisted until the submit button
        // is pressed.
        adapter.updateItem(customSubreddit, animate = false)
    }

    override fun onCustomFeedCreated(customFeedName: String, subreddit: Subreddit) {
        // No row is inserted here. The new feed is added when the view model emits OnSubreddit.
        viewModel.createCustomFeed(customFeedName, subreddit)
    }

    // This reloads on every resume, so feeds created elsewhere appear when the dialog comes back.
    override fun onResume() {
        super.onResume()
        viewModel.load(SubredditManagerType.CUSTOM, reset = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(com.cybetro.b21.R.id.recyclerView).adapter = adapter
        // The label string is formatted with the subreddit's display name.
        view.findViewById<Toolbar>(com.cybetro.b21.R.id.toolbar).title =
            getString(R.string.label_add_subreddit_to_custom).format(subreddit.displayName)
        view.findViewById<Toolbar>(com.cybetro.b21.R.id.toolbar).setNavigationOnClickListener { dismiss() }

        view.findViewById<MaterialButton>(com.cybetro.b21.R.id.buttonSubmit).setOnClickListener {
            // The button is hidden to stop repeat submissions. It is not shown again, because both
            // the saved and error paths dismiss the dialog.
            it.animateVisibility(false)
            viewModel.saveCustom(subreddits, adapter.items)
        }
    }

    override fun onAttach(context: Context) {
        appComponent.inject(this)
        super.onAttach(context)
    }
}

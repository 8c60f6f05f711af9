/*
 * Shows the message list for one message type inside the inbox pager. The type comes from the
 * arguments set by newInstance. The view model is asked for data on resume when the list is empty,
 * on swipe refresh, and when the adapter wants more. The view model's states drive the refresh
 * spinner, replace or extend the list, or show an error dialog.
 */
package com.cybetro.b21.clean.presentation.messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.withArg
import com.cybetro.b21.network.responses.Message
import com.cybetro.b21.utils.BindFragment
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

private const val ARG_TYPE = "ARG_TYPE"

class InboxItemFragment : BindFragment(R.layout.fragment_inbox_item), InboxItemAdapter.Listener {
	/**
	 * This only works for fragments made by newInstance. Without the argument, the cast fails on
	 * first access.
	 */
	private val type by lazy { arguments?.getSerializable(ARG_TYPE) as IMessagesUseCase.Type }
	private val viewModel: InboxViewModel by viewModels { viewModelFactory }
	/**
	 * Loading more passes false to next. The resume and refresh calls pass true.
	 */
	private val adapter: CoreBindAdapter<Message> = InboxItemAdapter(this)
		.onLoadMore { viewModel.next(type, false) }

	override fun onResume() {
		super.onResume()
		// Loads only when nothing is shown yet, so returning to a page that is already filled does
		// not reload it.
		if (adapter.items.isEmpty())
			viewModel.next(type, true)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) = setupRefresh()

	private fun setupRefresh() = view?.findViewById<SwipeRefreshLayout>(com.cybetro.b21.R.id.swipeContent)!!
		.setOnRefreshListener { viewModel.next(type, true) }
		.let {
			// The adapter belongs to the fragment and is reattached to each new RecyclerView, so
			// items loaded earlier stay in it.
			view?.findViewById<RecyclerView>(com.cybetro.b21.R.id.recyclerView)?.adapter = adapter
		}

	private fun showMessages(list: List<Message>, replace: Boolean, hasMore: Boolean) {
		// The spinner stops for every finished load, whether it replaces the list or extends it.
		view?.findViewById<SwipeRefreshLayout>(com.cybetro.b21.R.id.swipeContent)!!.isRefreshing = false
		// replace swaps the whole list; otherwise the new messages are inserted after the existing
		// ones. hasMore is passed to the adapter in both cases.
		if (replace) adapter.setItems(list, hasMore) else adapter.insert(list, hasMore)
	}

	override fun onCreateViewModel() {
		observe(viewModel.stateLiveData) { state ->
			when(state) {
				is InboxViewModel.State.OnError ->  showError(state.t)
				is InboxViewModel.State.OnReady ->  showMessages(state.list, state.replace, state.hasMore)
				InboxViewModel.State.OnLoading -> view?.findViewById<SwipeRefreshLayout>(com.cybetro.b21.R.id.swipeContent)!!.isRefreshing = true
			}
		}
	}

	override fun showError(e: Throwable?, finishOnDismiss: Boolean, message: String?, onRetry: (() -> Unit)?) {
		// Stops the spinner so that a failed load does not leave it running behind the dialog.
		view?.findViewById<SwipeRefreshLayout>(com.cybetro.b21.R.id.swipeContent)!!.isRefreshing = false
		// The screen is never closed with the dialog, whatever the caller passes.
		super.showError(e, false, message, onRetry)
	}

	/**
	 * Hands the URL to any app that can view it.
	 */
	override fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

	override fun onAttach(context: Context) {
		// Injection runs before super.onAttach, so injected members are set before the base
		// class's attach logic runs.
		appComponent.inject(this)
		super.onAttach(context)
	}

	companion object {
		fun newInstance(type: IMessagesUseCase.Type): Fragment = InboxItemFragment().withArg(ARG_TYPE, type)
	}
}

/*
 * Adapter for the list on one inbox page. Each message is bound into the message row layout. When
 * the base adapter shows its empty view, the placeholder gets a random failure image loaded
 * through Glide. Clicks on a row's open button go to the Listener.
 */
package com.cybetro.b21.clean.presentation.messages

import androidx.databinding.ViewDataBinding
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.repository.FailMedia
import com.cybetro.b21.databinding.ItemMessageBinding
import com.cybetro.b21.databinding.ItemNoMessagesBinding
import com.cybetro.b21.network.responses.Message
import com.cybetro.b21.utils.views.adapters.CoreBindAdapter
import com.cybetro.reddit.enhanced.R

class InboxItemAdapter(private val listener: Listener): CoreBindAdapter<Message>() {
	private var enabled = true
	private val emptyLayoutId = R.layout.item_no_messages

	override fun layoutRes(position: Int): Int = R.layout.item_message
	override fun emptyLayoutRes(): Int = emptyLayoutId
	override fun hasEmptyView(): Boolean = enabled
	override fun onBind(binding: ViewDataBinding, position: Int) {
		when {
			binding is ItemMessageBinding -> binding.bindMessageItem(items[position], listener)
			binding is ItemNoMessagesBinding -> GlideApp.with(binding.imgThumbnail).load(FailMedia.getRandomUrl()).into(binding.imgThumbnail)
			else -> {}
		}
	}

	/**
	 * Implemented by the hosting fragment. It receives full reddit URLs built from message context
	 * paths.
	 */
	interface Listener {
		fun openUrl(url: String)
	}
}

/*
 * Hosts the inbox screen: a back button and a tabbed pager with one page per message type. After
 * the view is created, the buttons are wired first. Then the pager gets its adapter, page callback
 * and tab mediator. Only after that are the types loaded into the adapter, and its change
 * notification fills in the pages and the tabs.
 */
package com.cybetro.b21.clean.presentation.messages

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase
import com.cybetro.b21.ext.disableOverscroll
import com.cybetro.b21.utils.BindFragment
import com.cybetro.b21.utils.SimplePagerCallback
import com.cybetro.reddit.enhanced.R

class InboxFragment : BindFragment(R.layout.fragment_inbox) {
	private val adapter by lazy { InboxAdapter(this) }
	private val pageCallback by lazy { SimplePagerCallback(adapter) }
	/**
	 * This is lazy because it looks up views from the fragment's view. It is first used inside
	 * setupViewPager, once that view exists.
	 */
	private val tabLayoutMediator by lazy {
		TabLayoutMediator(
			view?.findViewById(com.cybetro.b21.R.id.tabLayout)!!,	view?.findViewById(com.cybetro.b21.R.id.viewPager)!!) { tab, item ->
			tab.text = getString(adapter.getType(item).title)
		}
	}

	private fun setupViewPager() = view?.findViewById<ViewPager2>(com.cybetro.b21.R.id.viewPager)!!.run {
		disableOverscroll()
		adapter = this@InboxFragment.adapter
		// Keeps one page on each side of the current one alive.
		offscreenPageLimit = 1
		registerOnPageChangeCallback(pageCallback)
		// The pager must already have its adapter here, because attaching the mediator to a pager
		// without one fails.
		tabLayoutMediator.attach()

		// Types are set after the mediator is attached, so the adapter's change notification also
		// builds the tabs.
		this@InboxFragment.adapter.setTypes(IMessagesUseCase.Type.values())
	}

	private fun setupButtons() = view?.findViewById<ImageButton>(com.cybetro.b21.R.id.btnBack)!!.run {
		setOnClickListener { requireActivity().onBackPressed() }
		view?.findViewById<AppCompatImageButton>(com.cybetro.b21.R.id.btnSignIn)!!.setOnClickListener { }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) = setupButtons().let { setupViewPager() }
}

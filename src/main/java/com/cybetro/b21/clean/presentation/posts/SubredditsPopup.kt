/*
 * Shows a non-modal dropdown of subreddits, anchored to a view and grouped by category, and passes
 * each row action on to a Listener. Callers supply groups through setSubreddits, which flattens
 * them into typed items and reattaches the adapter. selectSubredditByUrl then shows the window,
 * reports when no subscribed rows exist, and highlights the row that matches the URL. The adapter
 * binds each row through a Holder cached in the row view's tag. The Holder's companion click
 * handlers notify the listener and then, except for reload, dismiss the window after a short
 * delay.
 */
package com.cybetro.b21.clean.presentation.posts

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.cybetro.b21.GlideApp
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.databinding.ItemDropdownSubredditBinding
import com.cybetro.b21.ext.dpToPx
import com.cybetro.b21.ext.displayWidth
import com.cybetro.b21.ext.enable
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.dto.SubredditDto
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.views.adapters.BaseStateAdapter
import com.cybetro.reddit.enhanced.R
import javax.inject.Inject

class SubredditsPopup(private val anchor: View, private val listener: Listener) {
    private val context = anchor.context
    /**
     * Filled by appComponent.inject in the init block below. Holder.bind reads it to decide
     * whether the favorite button shows.
     */
    @Inject lateinit var sessionUseCase: ISessionUseCase
    /**
     * Kotlin runs init blocks and property initializers from top to bottom, so injection happens
     * before popupWindow and adapter are built.
     */
    init {
        appComponent.inject(this)
    }

    private val popupWindow: ListPopupWindow = createPopupWindow()
    private val adapter = SubredditsAdapter()

    /**
     * The width is first set to 320 dp, then setContentWidth sets it to the display width minus 96
     * dp. On a 1080 px display at density 3, that gives 1080 - 288 = 792 px. isModal false means
     * the window does not take input focus.
     */
    private fun createPopupWindow() = ListPopupWindow(context).apply {
        width = context.dpToPx(320)
        val width = context.displayWidth() - context.dpToPx(96)
        setContentWidth(width)
        anchorView = anchor
        isModal = false
    }

    fun dismiss() = popupWindow.dismiss()
    fun isShowing() = popupWindow.isShowing

    /**
     * Calling updateItems with no argument passes an empty list and reattaches the adapter, so the
     * window picks up the cleared state.
     */
    fun clearSubreddits() { adapter.clear(); updateItems() }
    /**
     * The window is shown before the checks below. If no row's URL equals url, selectedPosition
     * and the list selection keep their previous values. Returns this so calls can be chained.
     */
    fun selectSubredditByUrl(url: String?): SubredditsPopup {
        popupWindow.show()
        // the listener is told when no subscribed subreddits are loaded
        val isSubscribedEmpty = adapter.items.none { it.type == SubredditDto.Type.SUBSCRIBED }
        if (isSubscribedEmpty) listener.onSubscriptionsEmpty()

        val index = adapter.items.indexOfFirst { it.subreddit.url == url }
        if (index >= 0) {
            adapter.selectedPosition = index
            popupWindow.setSelection(index)
        }

        return this
    }
    /**
     * Each group is expanded into one item per subreddit, tagged with the group's type and kept in
     * arrival order. A SUBSCRIBED group of 3 becomes 3 SUBSCRIBED items. With clear false, the
     * adapter is not cleared before the new items are passed to it.
     */
    fun setSubreddits(subreddits: List<SubredditDto>, clear: Boolean): SubredditsPopup {
        if (clear) adapter.clear()

        val items = mutableListOf<SubredditDto.Item>().apply {
            subreddits.forEach { subreddit ->
                addAll(subreddit.list.map {
                    SubredditDto.Item(subreddit.type, it)
                })
            }
        }
        updateItems(items)

        return this
    }

    fun updateItems(items: List<SubredditDto.Item> = emptyList()) {
        adapter.set(items)
        popupWindow.setAdapter(adapter)
    }

    /**
     * selectedPosition starts at 0, so the first row is highlighted until selectSubredditByUrl
     * finds a match.
     */
    private inner class SubredditsAdapter : BaseStateAdapter<SubredditDto.Item>() {
        var selectedPosition = 0
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: Holder

            // A recycled view already carries its Holder in its tag, which the Holder's init block
            // sets, so only new rows are inflated.
            if (convertView  == null) {
                val binding = ItemDropdownSubredditBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                holder = Holder(binding.root, this@SubredditsPopup)
            } else
                holder = convertView.tag as Holder

            val item = items[position]
            // A header shows on row 0 and wherever the type differs from the row above. Types
            // [SUBSCRIBED, SUBSCRIBED, DEFAULT] show headers at rows 0 and 2 only, so each type's
            // items must be contiguous to get one header each.
            holder.bind(
                position,
                item,
                position == 0 || item.type != items[position - 1].type,
                position == selectedPosition,
                this
            )
            return holder.view
        }
    }

    /**
     * Holds one row view and the owning popup. Its click handlers reach the listener and the
     * window through the popup.
     */
    class Holder(val view: View, private val popup: SubredditsPopup)  {
        init {
            view.tag = this
        }
        private val selectedColor = ContextCompat.getColor(view.context, R.color.selection)
        private fun View.reloadButton() = findViewById<ImageButton>(com.cybetro.b21.R.id.buttonReload)
        private fun View.favoriteButton() = findViewById<ImageView>(com.cybetro.b21.R.id.favoriteView)
        private fun View.imageView() = findViewById<ImageView>(com.cybetro.b21.R.id.vImage)
        private fun View.groupTextView() = findViewById<TextView>(com.cybetro.b21.R.id.groupView)
        private fun View.nameTextView() = findViewById<TextView>(com.cybetro.b21.R.id.vName)
        private fun View.menuButton() = findViewById<ImageButton>(com.cybetro.b21.R.id.vMenu)
        private fun View.leftLayout() = findViewById<LinearLayout>(com.cybetro.b21.R.id.vLeftLayout)
        private fun View.rightLayout() = findViewById<LinearLayout>(com.cybetro.b21.R.id.vRightLayout)
        private fun View.infoButton() = findViewById<ImageView>(com.cybetro.b21.R.id.infoView)

        fun bind(position: Int, item: SubredditDto.Item, showGroupHeader: Boolean, selected: Boolean, adapter: BaseStateAdapter<SubredditDto.Item>): View {
            // Highlights only the right-hand part of the selected row. Every other row is reset to
            // transparent, because recycled views keep their old background.
            view.rightLayout().setBackgroundColor(if (selected) selectedColor else Color.TRANSPARENT)

            // The menu and reload buttons appear only on row 0, so they sit at the top of the
            // list.
            for  (button in listOf(view.menuButton(), view.reloadButton()))
                button.visible(position == 0)

            // The selected row gets no item-click listener; a recycled row drops the one it had.
            if (!selected)
                view.leftLayout().setOnClickListener { onItemClick(view, this, item, it) }
            else view.leftLayout().setOnClickListener(null)

            // Every listener is reassigned on each bind, so a recycled row never runs callbacks
            // for the item it showed before.
            view.favoriteButton().setOnClickListener {
                onFavoriteClick(this, item,view, it)
            }

            view.infoButton().visible(
                item.subreddit.type() == Subreddit.Type.REGULAR,
                true
            )

            view.rightLayout().setOnClickListener {
                onInfoClick(this, item,view, it)
            }

            view.groupTextView().setOnClickListener {
                onGroupClick(this, item,view, it)
            }

            view.menuButton().setOnClickListener {
                onTopButtonClick(this, view, it)
            }

            view.reloadButton().setOnClickListener {
                onReloadClick(adapter, view, this, it)
            }

            view.nameTextView().text = item.subreddit.displayName
            view.groupTextView().setText(item.type.nameRes)

            view.groupTextView().visible(showGroupHeader)


            // The favorite button is hidden on DEFAULT rows, and on all rows while the session is
            // logged out.
            view.favoriteButton().visible(
                item.type != SubredditDto.Type.DEFAULT && popup.sessionUseCase.isLoggedIn()
            )
            updateFavoriteIcon(item.subreddit.isFavorite)

            // The application context is used for loading. A 30% thumbnail shows first and the
            // launcher icon stands in until the image arrives; the image is then cropped to a
            // circle.
            GlideApp
                .with(view.context.applicationContext)
                .load(item.subreddit.icon)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.ic_launcher_round)
                .transform(CircleCrop())
                .into(view.imageView())

            return view
        }

        private fun updateFavoriteIcon(favorite: Boolean) {
            view.favoriteButton().setImageResource(
                if (favorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border
            )
        }

        companion object {
            /**
             * Delay in milliseconds before posted selection and dismiss actions run.
             */
            val DELAY: Long = 100L

            /**
             * The listener is told first, and the window closes 100 ms later through a post on the
             * row view.
             */
            private fun onTopButtonClick(holder: Holder, view: View, it: View) {
                holder.popup.listener.onMenuAction()
                view.postDelayed({dismissPopup(holder)}, DELAY)
            }
            private fun dismissPopup(holder: Holder) {holder.popup.popupWindow.dismiss()}


            /**
             * Clears and refreshes the adapter, disables the reload button in this row, then asks
             * the listener to reload. The popup stays open.
             */
            private fun onReloadClick(adapter: BaseStateAdapter<SubredditDto.Item>, view: View, holder: Holder, it: View) {
                adapter.clear().notifyDataSetChanged()
                view.findViewById<ImageButton>(com.cybetro.b21.R.id.buttonReload).enable(false)
                holder.popup.listener.onReload()
            }

            /**
             * Selection runs 100 ms after the tap. selectItem then reports the subreddit and
             * dismisses the window.
             */
            private fun onItemClick(view: View, holder: Holder, item: SubredditDto.Item, it: View) {
                view.postDelayed({selectItem(holder, item) }, DELAY)
            }

            private fun selectItem(holder: Holder, item: SubredditDto.Item) {
                holder.popup.listener.onSubredditSelected(item.subreddit)
                holder.popup.popupWindow.dismiss()
            }

            /**
             * Redraws the icon from the item's current isFavorite, notifies the listener, then
             * dismisses after DELAY.
             */
            private fun onFavoriteClick(
                holder: Holder,
                item: SubredditDto.Item,
                view: View,
                it: View
            ) {
                holder.updateFavoriteIcon(item.subreddit.isFavorite)
                holder.popup.listener.onFavoriteToggled(item.subreddit)
                view.postDelayed({dismissPopup(holder)}, DELAY)
            }

            private fun onInfoClick(
                holder: Holder,
                item: SubredditDto.Item,
                view: View,
                it: View
            ) {
                holder.popup.listener.onSubredditInfo(item.subreddit)
                view.postDelayed({dismissPopup(holder)}, DELAY)
            }

            /**
             * Reports the tapped row's group type, not the subreddit, then dismisses after DELAY.
             */
            private fun onGroupClick(holder: Holder, item: SubredditDto.Item, view: View, it: View) {
                holder.popup.listener.onGroupSelected(item.type)

                view.postDelayed({dismissPopup(holder)}, DELAY)
            }
        }
    }


    /**
     * Callbacks the popup uses to report row actions. onSubscriptionsEmpty comes only from
     * selectSubredditByUrl; the rest come from the Holder's click handlers.
     */
    interface Listener {
        fun onSubredditSelected(selectedSubreddit: Subreddit)
        fun onMenuAction()
        fun onReload()
        fun onGroupSelected(type: SubredditDto.Type)
        fun onFavoriteToggled(subreddit: Subreddit)
        fun onSubredditInfo(subreddit: Subreddit)
        fun onSubscriptionsEmpty()
    }
}

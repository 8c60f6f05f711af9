/*
 * Binds a subreddit row whose content depends on the manager type. MINE and ALL_MAIN rows dim
 * unsubscribed entries. CUSTOM rows list their member subreddits as links, and other rows render
 * the public description. After that, actions sets up the edit button or overflow menu, both of
 * which need a logged-in session, and routes each choice to the listener.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.cybetro.b21.GlideApp
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.databinding.ItemSubredditBinding
import com.cybetro.b21.ext.color
import com.cybetro.b21.ext.fullInfo
import com.cybetro.b21.ext.visible
import com.cybetro.b21.ext.normalizeName
import com.cybetro.b21.ext.toSubredditUrl
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.utils.RedditText
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R

private fun ItemSubredditBinding.actions(subreddit: Subreddit, type: SubredditManagerType, sessionUseCase: ISessionUseCase, listener: SubredditsAdapter.Listener) {
	// Shows at most one button: edit for CUSTOM, overflow actions for other types, and neither
	// when logged out.
	buttonActions.visible(type != SubredditManagerType.CUSTOM && sessionUseCase.isLoggedIn(), true)
	buttonEdit.visible(type == SubredditManagerType.CUSTOM && sessionUseCase.isLoggedIn(), true)

	buttonEdit.setOnClickListener { listener.onEditSubreddit(subreddit) }
	buttonActions.setOnClickListener {
		val menu = PopupMenu(container.context, buttonActions)
		menu.inflate(R.menu.subreddit_actions)

		// Login state is read again when the menu opens, not only at bind time.
		menu.menu.findItem(R.id.action_add_to_custom_subreddit).isVisible = sessionUseCase.isLoggedIn()
		menu.menu.findItem(R.id.action_favorite).isVisible = sessionUseCase.isLoggedIn()
		menu.menu.findItem(R.id.action_subscribe).isVisible = sessionUseCase.isLoggedIn()

		// The titles name the opposite of the current state. Subscribe passes the negated flag, so
		// a subscribed row requests leaving.
		menu.menu.findItem(R.id.action_subscribe).setTitle(if (subreddit.isSubscribed) R.string.subreddit_action_leave else R.string.subreddit_action_join)
		menu.menu.findItem(R.id.action_favorite).setTitle(if (subreddit.isFavorite) R.string.subreddit_action_unfavorite else R.string.subreddit_action_favorite)

		menu.setOnMenuItemClickListener { item ->
			when (item.itemId) {
				R.id.action_add_to_custom_subreddit -> listener.onAddToCustomFeed(subreddit)
				R.id.action_favorite -> listener.onFavoriteToggled(subreddit)
				R.id.action_subscribe -> listener.onSubredditToggled(subreddit, !subreddit.isSubscribed)
			}
			// Every click counts as handled, including ids with no branch.
			true
		}
		menu.show()
	}
}

@SuppressLint("ClickableViewAccessibility", "SetTextI18n")
fun ItemSubredditBinding.bind(
	subreddit: Subreddit,
	type: SubredditManagerType,
	listener: SubredditsAdapter.Listener,
	sessionUseCase: ISessionUseCase){

	tvTitle.text = subreddit.displayName.capitalize()
	tvSubtitle.text = subreddit.fullInfo(root.context, true)

	if (type in listOf(SubredditManagerType.MINE, SubredditManagerType.ALL_MAIN)) {
		// Unsubscribed rows get alpha 0.5 and the card border color behind the tag. Subscribed
		// rows get 1 and transparent.
		layTag.alpha = if (subreddit.isSubscribed) 1f else 0.5f

		descriptionView.invalidate()
		// Subscribed rows show up to 6 description lines and unsubscribed rows 0. An empty
		// description hides the view.
		descriptionView.maxLines = if (subreddit.isSubscribed) 6 else 0
		descriptionView.visible(subreddit.description.length > 0, true)
		layTag.setBackgroundColor( if (subreddit.isSubscribed) Color.TRANSPARENT else root.context.color(
			R.color.card_border
		))
	}

	// keep the parent from intercepting touch events of this item
	container.requestDisallowInterceptTouchEvent(true)
	container.setOnClickListener { listener.onSubredditClick(subreddit.url) }

	ivIcon.setImageBitmap(null)
	GlideApp.with(ivIcon).load(subreddit.icon)
		.placeholder(R.mipmap.ic_launcher_round)
		.transform(CircleCrop())
		.into(ivIcon)

	// CUSTOM replaces the subtitle and maxLines set above and builds the description itself.
	if (type == SubredditManagerType.CUSTOM) {
		tvSubtitle.text = subreddit.visibility().name.toLowerCase()
		descriptionView.movementMethod = LinkMovementMethod.getInstance()
		descriptionView.maxLines = Int.MAX_VALUE

		val span = YSpan()
		span.append(subreddit.description)
		if (subreddit.description.length > 0) span.newLine().newLine()

		val subreddits = subreddit.subreddits ?: emptyList()
		// With three names, separators follow only indexes 0 and 1. Each name opens its own
		// subreddit.
		subreddits.sortedBy { it.toLowerCase() }.forEachIndexed { i, url ->
			span.append(url.normalizeName()).clickable {
				listener.onSubredditClick(url.toSubredditUrl())
			}

			if (i < subreddits.size - 1) span.append(" \u2022 ")
		}
		descriptionView.text = span.build()
	} else {
		// Non-custom rows render the public description rather than the description.
		RedditText(this, subreddit.publicDescription, textView = descriptionView, clickable = true).withSubreddit(subreddit.url).render()
	}

	actions(subreddit, type, sessionUseCase, listener)
}

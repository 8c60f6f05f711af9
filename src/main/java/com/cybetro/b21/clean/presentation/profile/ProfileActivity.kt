/*
 * Shows a user's profile screen: onCreate wires the back button and a tab pager, then asks
 * ProfileViewModel to load the user named in the launch intent. State changes from the view model
 * drive rendering. OnUserInfo fills the header, karma counts and trophy list, and hands the
 * username to ProfileFragmentAdapter, which builds the tabs. Callers open the screen through
 * start.
 */
package com.cybetro.b21.clean.presentation.profile

import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.cybetro.b21.Const
import com.cybetro.b21.GlideApp
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.databinding.ItemTrophyBinding
import com.cybetro.b21.ext.formatCount
import com.cybetro.b21.ext.formatDate
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.visible
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.android.synthetic.main.item_trophy.view.*

class ProfileActivity : BindActivity(R.layout.activity_profile) {
    // The factory lambda reads the injected viewModelFactory, so the first access must come after
    // appComponent.inject in onCreate.
    private val viewModel by viewModels<ProfileViewModel> { viewModelFactory }

    private val adapter by lazy { ProfileFragmentAdapter(this) }
    private val mediator by lazy {
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = getString(adapter.getItemType(position).title)
        }
    }

    private fun setupViewPager() = with(viewPager) {
        this.visible(true)
        adapter = this@ProfileActivity.adapter
        offscreenPageLimit = 1
        // Attached while the adapter still has zero items; tabs appear when setUserData later
        // calls notifyDataSetChanged and the mediator rebuilds them.
        this@ProfileActivity.mediator.attach()
    }

    private fun setupBackButton() = with(backButton) {
        setOnClickListener {
            finishAfterTransition()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so viewModelFactory is set before any code can touch viewModel.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        setupBackButton()
        setupViewPager()

        // The extra may be null, since start accepts a nullable username, and the view model
        // receives it unchanged.
        viewModel.loadUserInfo(intent.getStringExtra(Const.Arg.USER.name))
    }

    override fun onCreateViewModel() = observe(viewModel.state) {
        when(it) {
            is ProfileViewModel.State.OnUserInfo -> showUserInfo(it)
            is ProfileViewModel.State.OnError -> showError(it.t)
            else -> Unit
        }
    }


    private fun showUserInfo(info: ProfileViewModel.State.OnUserInfo) {
        viewFlipper.setDisplayedChild(1)

        val user = info.user
        // Must run before the pager creates any fragment, because the adapter's username is
        // lateinit and every fragment gets it as an argument.
        adapter.setUserData(user.name, info.isCurrentUser)

        userInfoView.text = YSpan(this)
            .append("${user.name} • ${user.createdAt.formatDate()}").span(RelativeSizeSpan(.85f)).newLine()
            .append(user.description).build()

        user.banner?.let {b ->
            GlideApp.with(this).load(b).into(bannerView)
        }


        GlideApp.with(this).run {
            when {
                !user.snooAvatar.isNullOrEmpty() -> {
                    load(user.avatar).circleCrop().into(avatarView)
                }
                !user.icon.isNullOrEmpty() -> {
                    load(user.icon).dontAnimate().into(avatarView)
                }
                else -> {}
            }
        }
        linkKarmaView.text = YSpan(this)
            .appendRes(R.string.label_link_karma).newLine()
            .append(user.linkKarma.formatCount()).build()

        commentKarmaView.text = YSpan(this)
            .appendRes(R.string.label_comment_karma).newLine()
            .append(user.commentKarma.formatCount()).build()

        totalKarmaView.text = YSpan(this)
            .appendRes(R.string.label_total_karma).newLine()
            .append(user.totalKarma.formatCount()).build()


        // Clears earlier trophy rows so a repeated OnUserInfo state does not stack duplicates.
        trophiesContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        info.trophies.forEach { t ->
            val trophyView = ItemTrophyBinding.inflate(inflater, trophiesContainer, true).root
            GlideApp.with(trophyView).load(t.iconBig).into(trophyView.trophyIcon)
            trophyView.trophyName.text = t.name
            trophyView.trophyDescription.text = t.description
        }
    }

    companion object {
        fun start(caller: Any, username: String?) {
            // Opens the screen through Router with the PROFILE request code, storing the username
            // under the USER key that onCreate reads back by name.
            Router(caller, ProfileActivity::class.java, requestCode = Const.Code.PROFILE)
                .putExtra(Const.Arg.USER, username)
                .start()
        }
    }
}

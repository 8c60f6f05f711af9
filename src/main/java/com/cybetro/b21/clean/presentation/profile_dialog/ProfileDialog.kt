/*
 * Full-screen dialog that shows either the signed-in account or a sign-in prompt, along with
 * settings, premium and submit-post buttons that dismiss the dialog after acting. onViewCreated
 * wires the buttons and calls viewModel.prepare(). onReady observes the resulting state. A loaded
 * user and a UserInfoException both end in bindAuthorizedSection, which picks the account view or
 * the sign-in view.
 */
package com.cybetro.b21.clean.presentation.profile_dialog

import android.content.Context
import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.cybetro.b21.GlideApp
import com.cybetro.b21.UserInfoException
import com.cybetro.b21.clean.presentation.main.IMainAppbarListener
import com.cybetro.b21.clean.presentation.oauth.OAuthActivity
import com.cybetro.b21.clean.presentation.profile.ProfileActivity
import com.cybetro.b21.clean.presentation.purchase.PurchaseActivity
import com.cybetro.b21.clean.presentation.submit_post.SubmitPostActivity
import com.cybetro.b21.appComponent
import com.cybetro.b21.ext.observe
import com.cybetro.b21.ext.formatCount
import com.cybetro.b21.ext.showDialog
import com.cybetro.b21.ext.visible
import com.cybetro.b21.models.reddit.User
import com.cybetro.b21.utils.BindActivity
import com.cybetro.b21.utils.BindFullscreenDialogFragment
import com.cybetro.b21.utils.views.YSpan
import com.cybetro.reddit.enhanced.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlinx.android.synthetic.main.dialog_profile_dialog.*

class ProfileDialog : BindFullscreenDialogFragment(R.layout.dialog_profile_dialog) {

    private val viewModel by viewModels<ProfileDialogViewModel> { viewModelFactory }
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory and billing are set before the
        // view model and buttons use them.
        appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        buttonClose.setOnClickListener { dismiss() }
        // Settings opens only when the host activity implements IMainAppbarListener, but the
        // dialog is dismissed either way.
        buttonSettings.setOnClickListener { (requireActivity() as? IMainAppbarListener)?.openSettings(); dismiss() }
        buttonPremium.setOnClickListener { PurchaseActivity.start(this); dismiss() }
        buttonSubmitPost.setOnClickListener { SubmitPostActivity.start(this); dismiss() }

        versionView.run {
            text = getString(R.string.version).format("2.3.4.108")
        }
        buttonPremium.run {
            // The premium button is hidden once purchased, and also while billing is not ready.
            visible(!billing.isPurchased && billing.isReady())
        }

        viewModel.prepare()
    }

    override fun onReady() {
        // Errors other than UserInfoException are ignored by handleError, so the flipper stays on
        // its current child.
        observe(viewModel.stateLiveData) {
            when (it) {
                is ProfileDialogViewModel.State.OnError -> handleError(it.t)
                is ProfileDialogViewModel.State.OnReady -> showUser(it.info)
            }

        }
    }

    private fun handleError(t: Throwable) {
        when (t) {
            is UserInfoException -> showUser(null)
        }
    }

    private fun showUser(user: User?) {
        // Switches to the flipper's second child, which happens only after a state has arrived.
        viewFlipper.displayedChild = 1
        // A User whose id is null or empty is treated the same as no user and gets the sign-in
        // view.
        bindAuthorizedSection(user.takeIf { !it?.id.isNullOrEmpty() })
    }

    private fun bindAuthorizedSection(info: User?) {
        authorizedContainer.visible(info != null)
        signInView.visible(info == null)
        info?.run {
            usernameView.run {
                // The name goes in a medium typeface, with link, comment and total karma on the
                // next line in light type at 85% size.
                text = YSpan().append(name)
                    .span(TypefaceSpan("sans-serif-medium"))
                    .newLine()
                    .append(getString(R.string.profile_dialog_username).format(linkKarma.formatCount(), commentKarma.formatCount(), totalKarma.formatCount()))
                    .span(TypefaceSpan("sans-serif-light"), RelativeSizeSpan(0.85f)).build()
            }

            GlideApp.with(avatarView)
                .load(icon)
                .transform(CircleCrop())
                .into(avatarView)

            accountContainer.setOnClickListener {
                // The label is needed because inside run, this is the User; displayName is read from
                // that User.
                ProfileActivity.start(this@ProfileDialog, displayName)
                dismiss()
            }
        } ?: run {
            // With no user, tapping the account area starts OAuth sign-in from the host activity.
            accountContainer.setOnClickListener {
                OAuthActivity.start(requireActivity())
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Both hosts are optional and are passed straight to showDialog under the tag
         * "ProfileDialog".
         */
        fun showProfileDialog(activity: BindActivity? = null, fragment: Fragment? = null) {
            ProfileDialog().showDialog(activity, fragment, "ProfileDialog")
        }
    }


}

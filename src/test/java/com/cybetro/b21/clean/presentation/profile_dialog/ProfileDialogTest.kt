/*
 * Tests the main screen's profile dialog while signed out, while signed in, and in the billing
 * states that control the premium button. The top-level helpers are shared with other ForumTest
 * subclasses. openProfileDialog taps the profile action and waits for a new ProfileDialog fragment
 * whose flipper shows its second child. dialogAfter waits for an AlertDialog other than the one
 * last shown. Both remember the previous instance, so a dialog left over from an earlier step
 * cannot satisfy the wait. Button taps are checked through the next activity intent Robolectric
 * records.
 */
package com.cybetro.b21.clean.presentation.profile_dialog

import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cybetro.b21.Const
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.data.SessionInteractor
import com.cybetro.b21.clean.presentation.main.MainActivity
import com.cybetro.b21.clean.presentation.oauth.OAuthActivity
import com.cybetro.b21.clean.presentation.profile.ProfileActivity
import com.cybetro.b21.clean.presentation.purchase.PurchaseActivity
import com.cybetro.b21.clean.presentation.settings.SettingsActivity
import com.cybetro.b21.clean.presentation.submit_post.SubmitPostActivity
import com.cybetro.reddit.enhanced.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The session keeps the signed-in user in a static cache; a test that starts signed out clears it. */
fun forgetSessionUser() = SessionInteractor::class.java.getDeclaredField("cachedUser").run {
    // cachedUser is static, so it is written with a null receiver.
    isAccessible = true
    set(null, null)
}

/** Taps the Profile tab of [main] and waits for the dialog to show the account state. */
fun ForumTest.openProfileDialog(main: MainActivity): View {
    // The earlier fragment is remembered, so the wait needs a new ProfileDialog instance rather
    // than the one from an earlier open.
    val before = main.supportFragmentManager.findFragmentByTag("ProfileDialog")
    main.findViewById<View>(R.id.action_profile).performClick()
    lateinit var root: View
    settle {
        val dialog = main.supportFragmentManager.findFragmentByTag("ProfileDialog")?.takeIf { it !== before }
        // The dialog counts as ready only once its flipper shows child 1.
        dialog?.view?.takeIf { it.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild == 1 }?.also { root = it } != null
    }
    return root
}

/** Runs [action] and waits for the alert dialog it opens. */
fun ForumTest.dialogAfter(action: () -> Unit): AlertDialog {
    // Identity comparison, so a dialog left from an earlier action does not end the wait.
    val before = ShadowDialog.getLatestDialog()
    action()
    settle { ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog } }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

class ProfileDialogTest : ForumTest() {
    /**
     * Taps the button and takes the next started activity's intent from Robolectric's queue.
     */
    private fun MainActivity.tap(root: View, button: Int) = root.findViewById<View>(button).performClick().let { shadowOf(this).nextStartedActivity }

    @Test
    fun signedOutTheDialogOffersSignIn() {
        // The cached user is static and survives between tests, so it is cleared before launching
        // signed out.
        forgetSessionUser()
        val main = launch()
        val root = openProfileDialog(main)

        assertTrue(root.findViewById<View>(R.id.signInView).isShown)
        assertFalse(root.findViewById<View>(R.id.authorizedContainer).isShown)
        // the dialog takes the whole screen: its window is no floating one
        assertFalse((main.supportFragmentManager.findFragmentByTag("ProfileDialog") as DialogFragment).requireDialog().window!!.isFloating)
        // Tapping the account row while signed out starts OAuthActivity for a result with the AUTH
        // request code.
        val started = shadowOf(main).run { root.findViewById<View>(R.id.accountContainer).performClick(); nextStartedActivityForResult }
        assertEquals(OAuthActivity::class.java.name, started.intent.component!!.className)
        assertEquals(Const.Code.AUTH.code, started.requestCode)
    }

    @Test
    fun signedInTheDialogShowsTheAccountAndOpensItsScreens() {
        signIn("alice")
        val main = launch()
        var root = openProfileDialog(main)

        // The name, then the three karma figures in compact form on one line.
        assertEquals("alice\nLink karma 4.2k · Comment karma 1.9k · Total 6.1k", root.findViewById<TextView>(R.id.usernameView).text.toString())
        assertFalse(root.findViewById<View>(R.id.signInView).isShown)
        val profile = main.tap(root, R.id.accountContainer)
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("alice", profile.getStringExtra(Const.Arg.USER.name))

        // Each button is tapped on a freshly opened dialog, which openProfileDialog requires to be
        // a new fragment instance.
        root = openProfileDialog(main)
        assertEquals(SettingsActivity::class.java.name, main.tap(root, R.id.buttonSettings).component!!.className)
        root = openProfileDialog(main)
        assertEquals(SubmitPostActivity::class.java.name, main.tap(root, R.id.buttonSubmitPost).component!!.className)
    }

    @Test
    fun premiumIsOfferedOnlyWhileBillingIsReadyAndUnpaid() {
        val main = launch()
        // The billing client finds no billing service here, so it never becomes ready.
        assertFalse(openProfileDialog(main).findViewById<View>(R.id.buttonPremium).isShown)

        // Marking billing as connected makes the premium button appear while nothing has been
        // bought.
        app.billingUseCase.connected = true
        val root = openProfileDialog(main)
        assertTrue(root.findViewById<View>(R.id.buttonPremium).isShown)
        assertEquals(PurchaseActivity::class.java.name, main.tap(root, R.id.buttonPremium).component!!.className)

        // Once the purchase is recorded, the button is hidden again.
        app.billingUseCase.isPurchased = true
        assertFalse(openProfileDialog(main).findViewById<View>(R.id.buttonPremium).isShown)
    }
}

/*
 * Checks the purchase screen's buy button against the app's billing use case. A listener records
 * every purchase change, the button is tapped, and the test waits for the interactor's querySku
 * log line. The query answers ok=false with no details, so the button stays disabled, nothing is
 * purchased and the listener hears nothing.
 */
package com.cybetro.b21.clean.presentation.purchase

import android.content.Intent
import android.view.View
import com.cybetro.b21.App
import com.cybetro.b21.ForumTest
import com.cybetro.b21.clean.domain.IBillingUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class PurchaseTest : ForumTest() {
    @Test
    fun buyingStartsTheBillingFlowWhichAnswersUnpaidSoNothingUnlocks() {
        val heard = mutableListOf<Boolean>()
        // Registered before the screen is built, so a change raised during setup or by the click
        // would also be recorded.
        app.billingUseCase.addListener(object : IBillingUseCase.Listener {
            override fun onPurchaseChanged(value: Boolean) { heard += value }
        })
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java, Intent(App.instance, PurchaseActivity::class.java)).setup().get()
        val buy = screen.findViewById<View>(com.cybetro.b21.R.id.buttonPurchase)

        buy.performClick()
        settle { ShadowLog.getLogsForTag("BillingInteractor").any { it.msg.startsWith("querySku") } }
        assertEquals("querySku ok=false, details=null", ShadowLog.getLogsForTag("BillingInteractor").last().msg)
        assertFalse(buy.isEnabled)
        assertFalse(app.billingUseCase.isPurchased)
        assertTrue(heard.isEmpty())
    }
}

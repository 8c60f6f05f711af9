/*
 * Shows a purchase screen whose purchase button disables itself and passes this activity to
 * billingUseCase.launchPurchase, while the close button and onFinishRequested end it with
 * finishAfterTransition; start opens it through Router from any caller.
 */
package com.cybetro.b21.clean.presentation.purchase

import android.os.Bundle
import android.widget.ImageButton
import com.google.android.material.button.MaterialButton
import com.cybetro.b21.R
import com.cybetro.b21.appComponent
import com.cybetro.b21.clean.presentation.Router
import com.cybetro.b21.ext.enable
import com.cybetro.b21.utils.BindActivity

class PurchaseActivity : BindActivity(com.cybetro.reddit.enhanced.R.layout.activity_purchase) {

  fun onFinishRequested(value: Boolean) {
    finishAfterTransition()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    appComponent.inject(this)
    super.onCreate(savedInstanceState)

    findViewById<MaterialButton>(R.id.buttonPurchase).setOnClickListener {
      val button = findViewById<MaterialButton>(R.id.buttonPurchase)
      // Disabled so repeated taps cannot start a second purchase flow; nothing in this activity
      // enables it again.
      button.enable(false)
      billingUseCase.launchPurchase(this)
    }

    findViewById<ImageButton>(R.id.buttonClose).setOnClickListener { finishAfterTransition() }
  }

  companion object {
    fun start(caller: Any) {
      Router(caller, PurchaseActivity::class.java).start()
    }
  }
}

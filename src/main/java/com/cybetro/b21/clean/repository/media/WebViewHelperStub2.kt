/*
 * Runs the assigned action on click; set action before any click.
 */
package com.cybetro.b21.clean.repository.media

import android.view.View

class WebViewHelperStub2: View.OnClickListener {
    lateinit var action: () -> Unit

    override fun onClick(view: View?) {
        action.invoke()
    }
}

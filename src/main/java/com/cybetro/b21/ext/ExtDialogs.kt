/*
 * Shortcuts that build and show AlertDialogs from an activity: message dialogs, yes-or-no
 * questions, pick lists, showing a DialogFragment, and a permission check. Each returns the dialog
 * already shown, and negative buttons carry no action and only close it.
 */
package com.cybetro.b21.ext

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** A message, or a list to pick from. */
fun Activity.alert(
    title: String? = null,
    message: String? = null,
    positiveButton: Int = android.R.string.ok,
    items: Array<String>? = null,
    onItemSelected: ((Int, DialogInterface) -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).setTitle(title).apply {
    // With items, the message and button arguments are not used; a pick passes the index first,
    // then the dialog.
    if (items != null) setItems(items) { dialog, which -> onItemSelected?.invoke(which, dialog) }
    else setMessage(message).setPositiveButton(positiveButton, null)
}.show()

/** A question answered yes or no. */
fun Activity.alert(
    titleRes: Int,
    messageRes: Int,
    positiveButtonLabel: Int,
    negativeButtonLabel: Int,
    onPositiveButtonClick: () -> Unit
): AlertDialog = AlertDialog.Builder(this).setTitle(titleRes).setMessage(messageRes)
    .setPositiveButton(positiveButtonLabel) { _, _ -> onPositiveButtonClick() }
    .setNegativeButton(negativeButtonLabel, null)
    .show()

/**
 * The left action goes on the positive button; the right button only closes the dialog.
 */
fun alert(activity: Activity, titleRes: Int, message: String?, leftText: Int, rightText: Int, left: () -> Unit): AlertDialog =
    AlertDialog.Builder(activity).setTitle(titleRes).setMessage(message)
        .setPositiveButton(leftText) { _, _ -> left() }
        .setNegativeButton(rightText, null)
        .show()

/**
 * Each given string wins over its resource id; with message and messageRes both null, the dialog
 * has no message.
 */
fun Activity.confirmDialog(
    titleRes: Int,
    title: String?,
    messageRes: Int?,
    message: String?,
    positiveRes: Int,
    positive: String?,
    negativeRes: Int,
    onConfirm: () -> Unit
): AlertDialog = AlertDialog.Builder(this).setTitle(title ?: getString(titleRes))
    .setMessage(message ?: messageRes?.let { getString(it) })
    .setPositiveButton(positive ?: getString(positiveRes)) { _, _ -> onConfirm() }
    .setNegativeButton(negativeRes, null)
    .show()

/** A message with an action button, or a list to pick from. */
fun Activity.showDialog(
    titleRes: Int,
    message: String? = null,
    positiveRes: Int = android.R.string.ok,
    positiveAction: () -> Unit = {},
    items: Array<String>? = null,
    onClick: ((Int, DialogInterface) -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).setTitle(titleRes).apply {
    // With items, message, positiveRes and positiveAction are not used; otherwise a Cancel button
    // is added that only closes the dialog.
    if (items != null) setItems(items) { dialog, which -> onClick?.invoke(which, dialog) }
    else setMessage(message).setPositiveButton(positiveRes) { _, _ -> positiveAction() }.setNegativeButton(android.R.string.cancel, null)
}.show()

/** Shows the dialog over the fragment when one is given, else over the activity. */
fun DialogFragment.showDialog(activity: FragmentActivity?, fragment: Fragment? = null, tag: String) =
    show(fragment?.childFragmentManager ?: activity!!.supportFragmentManager, tag)

/** Runs the action when the permission is granted; otherwise asks for it. */
fun Activity.permission(permission: String, action: () -> Unit) {
    // When the permission has to be asked for, the action is not run here; the answer arrives in
    // the activity's permission result under request code 0.
    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) action()
    else ActivityCompat.requestPermissions(this, arrayOf(permission), 0)
}

/*
 * One-method contract for a screen part that can consume Back.
 */
package com.cybetro.b21.clean.presentation

/**
 * A screen part that may handle Back itself; true means it did.
 */
interface IBackable {
    fun onBackPressed(): Boolean
}

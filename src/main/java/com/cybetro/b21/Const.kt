/*
 * Enum keys and numeric codes that screens share.
 */
package com.cybetro.b21

/**
 * Keys and codes shared between screens: Arg names are the keys of intent extras and fragment arguments.
 */
object Const {
    enum class Arg {
        COMMENT, LINKSET, MANAGE_TYPE, POST, QUERY, RECREATE, SELECTABLE_SUBS, SUBREDDIT, SUBREDDIT_URL, USER
    }

    /**
     * Router passes code to startActivityForResult, so the values 100 to 106 must stay distinct
     * for results to be told apart.
     */
    enum class Code(val code: Int) {
        AUTH(100), SETTINGS(101), PROFILE(102), SLIDESHOW(103), SUBREDDIT_MANAGE(104), EDIT_CUSTOM_FEED(105),
        ACCOUNT_MANAGER(106)
    }

    enum class NotificationCode(val code: Int) {
        DOWNLOAD(1)
    }
}

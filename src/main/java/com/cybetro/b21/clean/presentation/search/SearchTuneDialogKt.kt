package com.cybetro.b21.clean.presentation.search

/**
 * Bundle keys; the dialog's mode depends on which key has a value.
 */
internal const val ARG_DOMAIN = "ARG_DOMAIN"
internal const val ARG_AUTHOR = "ARG_AUTHOR"
internal const val ARG_SUBREDDIT = "ARG_SUBREDDIT"

@file:JvmName("DownloadServiceKt")

package com.cybetro.b21.clean.presentation.download

/**
 * Extra keys written by DownloadService.start and read in onStartCommand; both sides must use
 * these.
 */
internal const val ARG_SINGLE = "ARG_SINGLE"

internal const val ARG_WALLPAPER = "ARG_WALLPAPER"

internal const val ARG_POST = "ARG_POST"

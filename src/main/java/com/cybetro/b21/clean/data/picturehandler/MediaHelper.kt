/*
 * Classifies a picked uri by its authority, using exact matches for three document providers,
 * prefix matches for two app providers, and a scheme-plus-authority check for media; a null
 * authority makes every check false.
 */
package com.cybetro.b21.clean.data.picturehandler

import android.net.Uri

/**
 * Tells apart the providers a picked picture's uri can come from, by its authority.
 */
object MediaHelper {
    fun isExternalStorageDocument(uri: Uri) = uri.authority == "com.android.externalstorage.documents"

    fun isDownloadsDocument(uri: Uri) = uri.authority == "com.android.providers.downloads.documents"

    fun isMediaDocument(uri: Uri) = uri.authority == "com.android.providers.media.documents"

    /**
     * A prefix match also accepts longer authorities that begin with the same text.
     */
    fun isGooglePhotosUri(uri: Uri) = uri.authority?.startsWith("com.google.android.apps.photos") == true

    fun isGoogleDriveUri(uri: Uri) = uri.authority?.startsWith("com.google.android.apps.docs") == true

    fun isMedia(uri: Uri) = uri.scheme == "content" && uri.authority == "media"
}

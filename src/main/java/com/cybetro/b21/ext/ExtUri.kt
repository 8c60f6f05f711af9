/*
 * Host and path tests on Android Uris; a Uri without a host or path fails every test.
 */
package com.cybetro.b21.ext

import android.net.Uri

/**
 * True for the host itself and its subdomains: "i.imgur.com" has host "imgur.com".
 */
fun Uri.hasHost(name: String) = host?.let { it == name || it.endsWith(".$name") } == true

fun Uri.isHost(name: String) = host?.contains(name) == true

/**
 * Compares the path's end, ignoring case and the query: ".../a.JPG?x=1" ends with ".jpg".
 */
fun Uri.endsWithAny(endings: List<String>) = path?.lowercase()?.let { path -> endings.any { path.endsWith(it) } } == true

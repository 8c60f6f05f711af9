package com.cybetro.b21.ext

import android.net.Uri
import android.text.Spanned
import android.text.format.DateUtils
import androidx.core.text.HtmlCompat
import com.cybetro.b21.App
import com.cybetro.reddit.enhanced.R
import java.security.MessageDigest
import java.util.Date
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow

fun String.lastSegment(): String {
    var value = this
    if (value.contains("/")) value = value.substring(value.lastIndexOf("/") + 1, value.length)
    return value.trim()
}

fun String.segmentName() = this.lastSegment()

fun String.subredditPath() = "r/${this.lastSegment().lowercase()}"

fun String.cleanPath(): String {
    val uri = Uri.parse(this)
    return uri.buildUpon().clearQuery().build().toString().replace("^/+".toRegex(), "")
}

/**
 * Runs of two or more underscores are deleted, not merged: "Hello, World" becomes "helloworld",
 * while "a b" stays "a_b".
 */
fun String.toSlug() = take(20)
    .replace("\\s".toRegex(), "_")
    .replace("[^a-zA-Z0-9 ]".toRegex(), "_")
    .replace("_{2,}".toRegex(), "")
    .lowercase()

/**
 * The first pass decodes escaped markup; renaming p and div to an unknown tag drops their block
 * spacing in the second pass.
 */
fun String?.htmlToSpanned(): Spanned {
    return HtmlCompat.fromHtml(
            HtmlCompat.fromHtml(this.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
                .toString()
                .replace("<p", "<psq")
                .replace("</p", "</psq")
                .replace("<div", "<psq")
                .replace("</div", "</psq"),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
}

fun String.findTagPairs(tag: String): List<Pair<String, String>> {
    val list = mutableListOf<Pair<String, String>>()
    // Only tags with attributes match, and only text with no nested tag; each pair is the whole
    // match and its inner text.
    val pattern = Pattern.compile("(?i)<$tag[^>]+>([^<]+)<\\/$tag>")
    val matcher = pattern.matcher(this)

    while (matcher.find()) list.add(matcher.group(0) to matcher.group(1))


    return list.filter { it.first.isNotEmpty() && it.second.isNotEmpty() }
}

fun formatCount(count: Int) = formatCount(count.toLong())
fun formatCount(count: Long): String {
    var c = count
    if (abs(c) < 1000) return "$c"
    // Power of 1000: 1500 gives exp 1 and "1.5k"; 2500000 gives "2.5M".
    val exp =
        (ln(abs(c).toDouble()) / ln(1000.0)).toInt()
    val formatted: String = String.format(
        "%.1f%c",
        abs(c) / 1000.0.pow(exp.toDouble()),
        "kMGTPE"[exp - 1]
    )
    return if (c < 0) "-$formatted" else formatted
}

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(this.toByteArray())
    return digest.fold("", { str, it -> str + "%02x".format(it) })
}

fun String?.htmlToPlainText() = this.htmlToSpanned().toString()

fun Date.relativeTime(): String =
    DateUtils.getRelativeTimeSpanString(this.time).toString()

fun pointsText(count: Int): String {
    val resources = App.instance.resources
    val text = resources.getQuantityString(R.plurals.points, count, abs(count))
    // Digits of the localized plural are replaced by the short count, so 1500 gives "1.5k points".
    val skeleton = text.replace("\\d".toRegex(), "")
    val res = StringBuilder()
    res.append(formatCount(count))
    res.append(skeleton)
    return res.toString()
}

fun String?.stripHtml() = HtmlCompat.fromHtml(this.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

/**
 * A path without its leading and trailing slashes: "/user/bob/m/feed/" gives "user/bob/m/feed".
 */
fun String.normalizedPath() = trim().trim('/')

/**
 * The name at the end of a path: "user/bob/m/feed" gives "feed", "r/pics" gives "pics".
 */
fun String.normalizeName() = normalizedPath().lastSegment()

/**
 * A subreddit name without its prefix, lowercased as the API compares them: "r/Pics" gives "pics".
 */
fun String.clean() = normalizeName().lowercase()

/**
 * The short form of a feed path shown as a title: "r/pics", "u/bob", or a custom feed's name.
 */
fun String.subredditUrlPrefix(): String {
    val path = normalizedPath()
    return when {
        path.startsWith("user/") && path.contains("/m/") -> normalizeName()
        path.startsWith("user/") -> "u/${path.removePrefix("user/").substringBefore("/")}"
        else -> toSubredditUrl()
    }
}

/**
 * Undoes the HTML escaping the API applies to urls ("&amp;" in query strings).
 */
fun String.decodeString() = replace("&amp;", "&")

@JvmName("formatIntCount")
fun Int.formatCount() = formatCount(this)

fun Date.formatDate(): String = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(this)

/** A feed path as its title: "r/pics", "u/bob", a custom feed's name; a title that is no path ("hobbies", "u/bob") stays as it is. */
fun String.toTitle() = if (contains(' ') || !contains('/') || startsWith("u/")) this else subredditUrlPrefix()

fun String.toSubredditUrl() = "r/${normalizeName()}"

/** A custom feed name as the API takes it in a path: letters, digits and underscores. */
fun String.toUrl() = trim().replace("[^A-Za-z0-9_]+".toRegex(), "_")

fun String.toFileName() = toSlug().ifEmpty { "media" }

fun String?.nullIfBlank() = this?.takeIf { it.isNotBlank() }

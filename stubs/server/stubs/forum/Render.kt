// Stand-in for the forum web API: turns the in-memory data into the forum's JSON shapes (things, listings).
package stubs.forum

import java.math.BigDecimal

/**
 * Builds nested maps in the forum's JSON shapes from the in-memory Store. The top-level helpers
 * format timestamps, escape text, and wrap data as kind/data things and listings. Render looks up
 * subs, users, accounts and comment counts in the store and fills one LinkedHashMap per post,
 * comment, sub, user, multi, message, flair or collection. Fields that depend on the viewer, such
 * as likes, saved, hidden and the subscriber flags, come from the account of the User passed as
 * me. When me is null, these fields are null or false.
 */
typealias J = Map<String, Any?>

/** Seconds as the forum writes them: a double such as 1700000000.0. */
fun ts(sec: Long): BigDecimal = BigDecimal(sec).setScale(1)

fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** Markdown-ish text to the escaped HTML the forum sends in *_html fields: paragraphs only. */
fun mdHtml(text: String?): String? {
    if (text.isNullOrEmpty()) return null
    val paras = text.trim().split(Regex("\n\\s*\n")).joinToString("\n") { "<p>${esc(it).replace("\n", "<br/>")}</p>" }
    return esc("<!-- SC_OFF --><div class=\"md\">$paras\n</div><!-- SC_ON -->")
}

fun slug(title: String) = title.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_').take(50).ifEmpty { "_" }

fun thing(kind: String, data: Any?): J = mapOf("kind" to kind, "data" to data)

fun listing(children: List<Any?>, after: String? = null, before: String? = null): J = thing(
    "Listing", mapOf(
        "after" to after, "dist" to children.size, "modhash" to "", "geo_filter" to "",
        "children" to children, "before" to before
    )
)

fun host(url: String?): String = url?.substringAfter("://", "")?.substringBefore('/')?.substringBefore(':')
    ?.removePrefix("www.") ?: ""

fun mime(url: String) = when (url.substringAfterLast('.').lowercase()) {
    "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "mp4" -> "video/mp4"
    "webm" -> "video/webm"; "m3u8" -> "application/vnd.apple.mpegurl"; "mpd" -> "application/dash+xml"
    "ts" -> "video/mp2t"; "mov" -> "video/quicktime"; "json" -> "application/json"; "txt" -> "text/plain"
    else -> "application/octet-stream"
}

class Render(private val store: Store) {

    private fun likes(me: User?, fullname: String): Boolean? = when (me?.let { store.acct(it.name).votes[fullname] }) {
        1 -> true; -1 -> false; else -> null
    }

    private fun img(url: String, w: Int, h: Int): J = mapOf("url" to url, "width" to w, "height" to h)

    private fun redditVideo(v: Video, gif: Boolean): J = mapOf(
        "bitrate_kbps" to 1200, "fallback_url" to v.fallback, "has_audio" to !gif, "height" to v.height,
        "width" to v.width, "scrubber_media_url" to v.fallback, "dash_url" to v.dash, "duration" to v.duration,
        "hls_url" to v.hls, "is_gif" to gif, "transcoding_status" to "completed"
    )

    fun permalink(p: Post) = "/r/${store.sub(p.sub)?.name ?: p.sub}/comments/${p.id}/${slug(p.title)}/"

    fun url(p: Post): String? = when (p.media) {
        "text" -> "https://www.reddit.com" + permalink(p)
        "gallery" -> p.url ?: "https://www.reddit.com/gallery/${p.id}"
        else -> p.url
    }

    fun domain(p: Post): String = p.domain ?: when (p.media) {
        "text" -> "self.${store.sub(p.sub)?.name ?: p.sub}"; "gallery" -> "reddit.com"; "video" -> "v.redd.it"
        else -> host(url(p)).let { if (it == "127.0.0.1" && (p.media == "image" || p.media == "gif")) "i.redd.it" else it }
    }

    fun post(p: Post, me: User?): J {
        val s = store.sub(p.sub)
        val subName = s?.name ?: p.sub
        val perma = permalink(p)
        val self = p.media == "text"
        val url = url(p)
        val domain = domain(p)
        val acct = me?.let { store.acct(it.name) }
        val d = LinkedHashMap<String, Any?>()
        d["approved_at_utc"] = null; d["subreddit"] = subName; d["selftext"] = p.selftext
        d["author_fullname"] = store.user(p.author)?.let { "t2_${it.id}" }; d["saved"] = acct?.saved?.contains(p.fullname) ?: false
        d["gilded"] = p.gildings["gid_2"] ?: 0; d["clicked"] = false; d["title"] = p.title
        d["link_flair_richtext"] = p.flairText?.let { listOf(mapOf("e" to "text", "t" to it)) } ?: emptyList<Any>()
        d["subreddit_name_prefixed"] = "r/$subName"; d["hidden"] = acct?.hidden?.contains(p.fullname) ?: false
        d["pwls"] = 6; d["link_flair_css_class"] = p.flairCss; d["downs"] = 0; d["hide_score"] = false
        d["name"] = p.fullname; d["quarantine"] = false; d["link_flair_text_color"] = "dark"
        // The forum works out upvote_ratio from a post's actual up and down votes. This stub has
        // no vote counts, so it gives a fixed 0.95 for any positive score and 0.5 otherwise, such
        // as 0.5 for a score of 0.
        d["upvote_ratio"] = if (p.score > 0) 0.95 else 0.5; d["author_flair_background_color"] = null
        d["subreddit_type"] = "public"; d["ups"] = p.score; d["total_awards_received"] = p.gildings.values.sum()
        d["media_embed"] = emptyMap<String, Any>(); d["author_flair_template_id"] = null
        d["is_original_content"] = false; d["user_reports"] = emptyList<Any>(); d["secure_media"] = null
        d["is_reddit_media_domain"] = p.media in setOf("image", "gif", "video", "gallery")
        d["is_meta"] = false; d["category"] = null; d["secure_media_embed"] = emptyMap<String, Any>()
        d["link_flair_text"] = p.flairText; d["can_mod_post"] = false; d["score"] = p.score
        d["approved_by"] = null; d["author_premium"] = store.user(p.author)?.gold ?: false
        d["thumbnail"] = when {
            p.nsfw -> "nsfw"; p.spoiler -> "spoiler"; self -> "self"
            p.media == "image" || p.media == "gif" -> p.thumb ?: url
            p.media == "gallery" -> p.gallery.firstOrNull() ?: "default"
            else -> p.thumb ?: "default"
        }
        d["thumbnail_height"] = if (self) null else 140; d["thumbnail_width"] = if (self) null else 140
        // The edited field is always false here, even after a change, while the forum gives the
        // edit time for posts that were edited.
        d["edited"] = false; d["author_flair_css_class"] = null; d["author_flair_richtext"] = emptyList<Any>()
        d["gildings"] = p.gildings; d["content_categories"] = null; d["is_self"] = self
        d["mod_note"] = null; d["created"] = ts(p.created); d["link_flair_type"] = "text"; d["wls"] = 6
        d["removed_by_category"] = null; d["banned_by"] = null; d["author_flair_type"] = "text"; d["domain"] = domain
        d["allow_live_comments"] = false; d["selftext_html"] = if (self) mdHtml(p.selftext) else null
        d["likes"] = likes(me, p.fullname); d["suggested_sort"] = null; d["banned_at_utc"] = null
        d["view_count"] = null; d["archived"] = false; d["no_follow"] = false; d["is_crosspostable"] = true
        d["pinned"] = false; d["over_18"] = p.nsfw; d["all_awardings"] = emptyList<Any>(); d["awarders"] = emptyList<Any>()
        d["media_only"] = false; d["link_flair_template_id"] = p.flairId; d["can_gild"] = true; d["spoiler"] = p.spoiler
        d["locked"] = p.locked; d["author_flair_text"] = null; d["visited"] = false; d["removed_by"] = null
        d["num_reports"] = null; d["distinguished"] = null; d["subreddit_id"] = s?.fullname; d["mod_reason_by"] = null
        d["removal_reason"] = null; d["link_flair_background_color"] = ""; d["id"] = p.id; d["is_robot_indexable"] = true
        d["report_reasons"] = null; d["author"] = p.author; d["discussion_type"] = null; d["num_comments"] = store.numComments(p)
        d["send_replies"] = true; d["whitelist_status"] = "all_ads"; d["contest_mode"] = false; d["mod_reports"] = emptyList<Any>()
        d["author_patreon_flair"] = false; d["author_flair_text_color"] = null; d["permalink"] = perma
        d["parent_whitelist_status"] = "all_ads"; d["stickied"] = p.stickied; d["url"] = url
        if (!self) d["url_overridden_by_dest"] = url
        d["subreddit_subscribers"] = s?.subscribers ?: 0; d["created_utc"] = ts(p.created); d["num_crossposts"] = 0
        d["media"] = null; d["is_video"] = false
        when (p.media) {
            "text" -> d["post_hint"] = "self"
            "image" -> {
                d["post_hint"] = "image"
                d["preview"] = preview(url ?: "", p)
            }
            "gif" -> {
                d["post_hint"] = "image"
                val mp4 = p.video?.fallback ?: url ?: ""
                d["preview"] = preview(p.thumb ?: url ?: "", p, mapOf(
                    "gif" to mapOf("source" to img(url ?: "", p.width, p.height), "resolutions" to listOf(img(url ?: "", p.width, p.height))),
                    "mp4" to mapOf("source" to img(mp4, p.width, p.height), "resolutions" to listOf(img(mp4, p.width, p.height)))
                ), p.video?.let { redditVideo(it, true) })
            }
            "video" -> {
                d["post_hint"] = "hosted:video"; d["is_video"] = true
                val media = p.video?.let { mapOf("reddit_video" to redditVideo(it, false)) }
                d["media"] = media; d["secure_media"] = media
                p.thumb?.let { d["preview"] = preview(it, p) }
            }
            "youtube" -> {
                d["post_hint"] = "rich:video"
                val media = mapOf(
                    "type" to "youtube.com", "oembed" to mapOf(
                        "provider_url" to "https://www.youtube.com/", "version" to "1.0", "title" to p.title,
                        "type" to "video", "thumbnail_width" to 480, "height" to 200, "width" to 356,
                        "html" to esc("<iframe width=\"356\" height=\"200\" src=\"$url\" frameborder=\"0\" allowfullscreen></iframe>"),
                        "author_name" to p.author, "provider_name" to "YouTube", "thumbnail_url" to p.thumb,
                        "thumbnail_height" to 360
                    )
                )
                d["media"] = media; d["secure_media"] = media
                d["media_embed"] = mapOf("content" to (media["oembed"] as J)["html"], "width" to 356, "scrolling" to false, "height" to 200)
                p.thumb?.let { d["preview"] = preview(it, p) }
            }
            "gallery" -> {
                d["is_gallery"] = true
                val ids = p.gallery.indices.map { "${p.id}g$it" }
                d["gallery_data"] = mapOf("items" to ids.mapIndexed { i, id -> mapOf("media_id" to id, "id" to i + 1) })
                d["media_metadata"] = ids.zip(p.gallery).associate { (id, u) ->
                    id to mapOf(
                        "status" to "valid", "e" to "Image", "m" to mime(u),
                        "p" to listOf(mapOf("y" to p.height, "x" to p.width, "u" to u)),
                        "s" to mapOf("y" to p.height, "x" to p.width, "u" to u), "id" to id
                    )
                }
            }
            else -> {
                d["post_hint"] = "link"
                p.thumb?.let { d["preview"] = preview(it, p) }
            }
        }
        return d
    }

    /**
     * The forum lists several downscaled copies under resolutions. This stub gives a single entry
     * that repeats the source URL at the post's own width and height.
     */
    private fun preview(url: String, p: Post, variants: J = emptyMap<String, Any>(), videoPreview: J? = null): J {
        val m = LinkedHashMap<String, Any?>()
        m["images"] = listOf(mapOf(
            "source" to img(url, p.width, p.height), "resolutions" to listOf(img(url, p.width, p.height)),
            "variants" to variants, "id" to "${p.id}prev"
        ))
        if (videoPreview != null) m["reddit_video_preview"] = videoPreview
        m["enabled"] = p.media != "web"
        return m
    }

    /** replies: a Listing map or "" when none. extra adds the link_* fields the forum puts on comments in user listings. */
    fun comment(c: Comment, me: User?, depth: Int = store.depth(c), replies: Any? = "", extra: Boolean = false): J {
        val p = store.posts[c.postId]
        val subName = p?.let { store.sub(it.sub)?.name ?: it.sub } ?: ""
        val acct = me?.let { store.acct(it.name) }
        val d = LinkedHashMap<String, Any?>()
        d["subreddit_id"] = store.sub(subName)?.fullname; d["approved_at_utc"] = null; d["author_is_blocked"] = false
        // The edited field on comments is always false, while the forum gives the edit time for
        // edited comments.
        d["comment_type"] = null; d["edited"] = false; d["mod_reason_by"] = null; d["banned_by"] = null
        d["author_flair_type"] = "text"; d["total_awards_received"] = c.gildings.values.sum()
        d["subreddit"] = subName; d["author_flair_template_id"] = null; d["likes"] = likes(me, c.fullname)
        d["replies"] = replies; d["user_reports"] = emptyList<Any>(); d["saved"] = acct?.saved?.contains(c.fullname) ?: false
        d["id"] = c.id; d["banned_at_utc"] = null; d["mod_reason_title"] = null; d["gilded"] = c.gildings["gid_2"] ?: 0
        d["archived"] = false; d["collapsed_reason_code"] = null; d["no_follow"] = false; d["author"] = c.author
        d["can_mod_post"] = false; d["created_utc"] = ts(c.created); d["send_replies"] = true; d["parent_id"] = c.parent
        d["score"] = c.score; d["author_fullname"] = store.user(c.author)?.let { "t2_${it.id}" }
        d["approved_by"] = null; d["mod_note"] = null; d["all_awardings"] = emptyList<Any>(); d["collapsed"] = false
        d["body"] = c.body; d["top_awarded_type"] = null; d["author_flair_css_class"] = null
        d["name"] = c.fullname; d["is_submitter"] = p?.author.equals(c.author, true); d["downs"] = 0
        d["author_flair_richtext"] = c.flair?.let { listOf(mapOf("e" to "text", "t" to it)) } ?: emptyList<Any>()
        d["author_patreon_flair"] = false; d["body_html"] = mdHtml(c.body); d["removal_reason"] = null
        d["collapsed_reason"] = null; d["distinguished"] = c.distinguished; d["associated_award"] = null
        d["stickied"] = c.stickied; d["author_premium"] = false; d["can_gild"] = true; d["gildings"] = c.gildings
        d["unrepliable_reason"] = null; d["author_flair_text_color"] = null; d["score_hidden"] = false
        d["permalink"] = p?.let { permalink(it) + c.id + "/" } ?: ""; d["subreddit_type"] = "public"
        d["locked"] = false; d["report_reasons"] = null; d["created"] = ts(c.created); d["author_flair_text"] = c.flair
        d["treatment_tags"] = emptyList<Any>(); d["link_id"] = "t3_${c.postId}"
        // The controversiality field is fixed at 0 here. The forum sets it to 1 on comments it
        // judges controversial.
        d["subreddit_name_prefixed"] = "r/$subName"; d["controversiality"] = 0; d["depth"] = depth
        d["author_flair_background_color"] = null; d["collapsed_because_crowd_control"] = null
        d["mod_reports"] = emptyList<Any>(); d["num_reports"] = null; d["ups"] = c.score
        if (extra && p != null) {
            d["link_title"] = p.title; d["link_author"] = p.author; d["link_permalink"] = "https://www.reddit.com" + permalink(p)
            d["link_url"] = url(p); d["num_comments"] = store.numComments(p); d["over_18"] = p.nsfw
        }
        return d
    }

    fun more(rest: List<Comment>, parent: String, depth: Int): J {
        fun count(c: Comment): Int = 1 + store.kids(c.fullname).sumOf { count(it) }
        val first = rest.firstOrNull()
        return thing("more", mapOf(
            "count" to rest.sumOf { count(it) }, "name" to (first?.fullname ?: "t1__"), "id" to (first?.id ?: "_"),
            "parent_id" to parent, "depth" to depth, "children" to rest.map { it.id }
        ))
    }

    fun sub(s: Sub, me: User?): J {
        val acct = me?.let { store.acct(it.name) }
        val d = LinkedHashMap<String, Any?>()
        d["user_flair_background_color"] = null; d["submit_text_html"] = null; d["restrict_posting"] = true
        d["user_is_banned"] = if (me == null) null else false; d["free_form_reports"] = true; d["wiki_enabled"] = true
        d["user_is_muted"] = if (me == null) null else false; d["user_can_flair_in_sr"] = null
        d["display_name"] = s.name; d["header_img"] = s.banner.ifEmpty { null }; d["title"] = s.title
        d["allow_galleries"] = true; d["icon_size"] = null; d["primary_color"] = s.keyColor
        // The forum reports a measured count of active users. This stub derives it from
        // subscribers by integer division, so 1000 subscribers give 20 and 49 give 0, and
        // accounts_active on the next line repeats the same number.
        d["active_user_count"] = s.subscribers / 50; d["icon_img"] = s.icon; d["display_name_prefixed"] = "r/${s.name}"
        d["accounts_active"] = s.subscribers / 50; d["public_traffic"] = false; d["subscribers"] = s.subscribers
        d["user_flair_richtext"] = emptyList<Any>(); d["name"] = s.fullname; d["quarantine"] = false
        d["hide_ads"] = false; d["emojis_enabled"] = false; d["advertiser_category"] = ""
        d["public_description"] = s.publicDescription; d["comment_score_hide_mins"] = 0; d["allow_predictions"] = false
        d["user_has_favorited"] = acct?.favs?.contains(s.name.lowercase())
        d["user_flair_template_id"] = null; d["community_icon"] = s.icon; d["banner_background_image"] = s.banner
        d["original_content_tag_enabled"] = false; d["community_reviewed"] = true; d["submit_text"] = ""
        d["description_html"] = mdHtml(s.description); d["spoilers_enabled"] = true; d["allow_talks"] = false
        d["header_size"] = null; d["user_flair_position"] = "right"; d["all_original_content"] = false
        d["has_menu_widget"] = false; d["is_enrolled_in_new_modmail"] = null; d["key_color"] = s.keyColor
        d["can_assign_user_flair"] = false; d["created"] = ts(s.created); d["wls"] = 6; d["show_media_preview"] = true
        d["submission_type"] = s.submissionType; d["user_is_subscriber"] = acct?.subs?.contains(s.name.lowercase())
        d["allowed_media_in_comments"] = emptyList<Any>(); d["allow_videogifs"] = true; d["should_archive_posts"] = false
        d["user_flair_type"] = "text"; d["allow_polls"] = true; d["collapse_deleted_comments"] = false
        d["public_description_html"] = mdHtml(s.publicDescription); d["allow_videos"] = true
        d["is_crosspostable_subreddit"] = true; d["can_assign_link_flair"] = s.flairs.isNotEmpty()
        d["accounts_active_is_fuzzed"] = false; d["submit_text_label"] = null; d["link_flair_position"] = "left"
        d["user_sr_flair_enabled"] = null; d["user_flair_enabled_in_sr"] = false; d["allow_discovery"] = true
        d["user_sr_theme_enabled"] = true; d["link_flair_enabled"] = s.flairs.isNotEmpty(); d["subreddit_type"] = "public"
        d["suggested_comment_sort"] = null; d["banner_img"] = s.banner; d["user_flair_text"] = null
        d["banner_background_color"] = ""; d["show_media"] = true; d["id"] = s.id; d["user_is_moderator"] =
            me?.let { u -> s.moderators.any { it.equals(u.name, true) } }
        d["over18"] = s.nsfw; d["description"] = s.description; d["submit_link_label"] = null
        d["over_18"] = s.nsfw // the app's subreddit class reads this key
        d["user_flair_text_color"] = null; d["restrict_commenting"] = false; d["user_flair_css_class"] = null
        d["allow_images"] = true; d["lang"] = "en"; d["url"] = "/r/${s.name}/"; d["created_utc"] = ts(s.created)
        d["banner_size"] = null; d["mobile_banner_image"] = ""; d["user_is_contributor"] = if (me == null) null else false
        return d
    }

    fun user(u: User, me: Boolean = false): J {
        val d = LinkedHashMap<String, Any?>()
        d["is_employee"] = false; d["is_friend"] = false; d["subreddit"] = mapOf(
            "default_set" to true, "user_is_contributor" to null, "banner_img" to u.banner, "restrict_posting" to true,
            "user_is_banned" to null, "free_form_reports" to true, "community_icon" to null, "show_media" to true,
            "icon_color" to "", "user_is_muted" to null, "display_name" to "u_${u.name}", "header_img" to null,
            "title" to u.name, "coins" to 0, "previous_names" to emptyList<String>(), "over_18" to false,
            "icon_size" to listOf(256, 256), "primary_color" to "", "icon_img" to u.icon, "description" to "",
            "submit_link_label" to "", "header_size" to null, "restrict_commenting" to false,
            "subscribers" to 0, "submit_text_label" to "", "is_default_icon" to u.icon.isEmpty(),
            "link_flair_position" to "", "display_name_prefixed" to "u/${u.name}", "key_color" to "",
            "name" to "t5_u${u.id}", "is_default_banner" to u.banner.isEmpty(), "url" to "/user/${u.name}/",
            "quarantine" to false, "banner_size" to null, "user_is_moderator" to null, "accept_followers" to true,
            "public_description" to u.description, "link_flair_enabled" to false, "disable_contributor_requests" to false,
            "subreddit_type" to "user", "user_is_subscriber" to null
        )
        d["snoovatar_size"] = null; d["awardee_karma"] = 0; d["id"] = u.id; d["verified"] = true
        d["is_gold"] = u.gold; d["is_mod"] = u.mod; d["awarder_karma"] = 0; d["has_verified_email"] = true
        d["icon_img"] = u.icon; d["hide_from_robots"] = false; d["link_karma"] = u.linkKarma
        d["pref_show_snoovatar"] = false; d["is_blocked"] = false; d["total_karma"] = u.linkKarma + u.commentKarma
        d["accept_chats"] = true; d["name"] = u.name; d["created"] = ts(u.created); d["created_utc"] = ts(u.created)
        d["snoovatar_img"] = ""; d["comment_karma"] = u.commentKarma; d["accept_followers"] = true
        d["has_subscribed"] = true; d["accept_pms"] = true
        if (me) {
            val unread = store.messages.count { it.dest.equals(u.name, true) && it.isNew }
            d["inbox_count"] = unread; d["has_mail"] = unread > 0; d["has_mod_mail"] = false; d["over_18"] = true
            d["pref_nightmode"] = false; d["coins"] = 0; d["num_friends"] = 0; d["gold_creddits"] = 0
            d["in_beta"] = false; d["features"] = emptyMap<String, Any>(); d["pref_no_profanity"] = false
            d["has_visited_new_profile"] = true; d["pref_autoplay"] = true; d["pref_video_autoplay"] = true
        }
        return d
    }

    fun trophies(u: User): J = thing("TrophyList", mapOf("trophies" to u.trophies.mapIndexed { i, t ->
        thing("t6", mapOf(
            "icon_70" to t.icon, "granted_at" to t.grantedAt, "url" to t.url, "icon_40" to t.icon, "name" to t.name,
            "award_id" to "a$i", "id" to "tr${u.id}$i", "description" to t.description
        ))
    }))

    fun multi(m: Multi, me: User?): J {
        val owner = store.user(m.owner)
        return thing("LabeledMulti", linkedMapOf(
            "can_edit" to m.owner.equals(me?.name, true), "num_subscribers" to 0, "copied_from" to null,
            "icon_url" to (m.icon ?: ""), "subreddits" to m.subreddits.map { mapOf("name" to it) },
            "created_utc" to ts(m.created), "display_name" to m.displayName, "title" to m.displayName /* read by the app */, "created" to ts(m.created),
            "description_html" to mdHtml(m.description), "description_md" to m.description,
            "visibility" to m.visibility, "name" to m.name, "path" to m.path + "/", "owner" to m.owner,
            "owner_id" to owner?.let { "t2_${it.id}" }, "key_color" to (m.keyColor ?: "#cee3f8"),
            "is_favorited" to m.favorite, "is_subscriber" to false, "weighting_scheme" to "classic",
            "over_18" to m.subreddits.any { store.sub(it)?.nsfw == true }
        ))
    }

    fun message(m: Message): J {
        val d = LinkedHashMap<String, Any?>()
        d["first_message"] = null; d["first_message_name"] = null; d["subreddit"] = m.subreddit
        d["likes"] = null; d["replies"] = ""; d["author_fullname"] = store.user(m.author)?.let { "t2_${it.id}" }
        d["id"] = m.id; d["subject"] = m.subject; d["associated_awarding_id"] = null; d["score"] = 0
        d["author"] = m.author; d["num_comments"] = null; d["parent_id"] = m.parentId
        d["subreddit_name_prefixed"] = m.subreddit?.let { "r/$it" }; d["new"] = m.isNew; d["type"] = m.type
        d["body"] = m.body; d["dest"] = m.dest; d["was_comment"] = m.kind == "t1"; d["was_commented"] = m.kind == "t1"
        d["body_html"] = mdHtml(m.body); d["name"] = m.fullname; d["created"] = ts(m.created)
        d["created_utc"] = ts(m.created); d["context"] = m.context; d["distinguished"] = null
        if (m.kind == "t1") d["link_title"] = m.linkTitle
        return thing(m.kind, d)
    }

    fun flair(f: Flair): J = linkedMapOf(
        "allowable_content" to "all", "text" to f.text, "text_color" to "dark", "mod_only" to f.modOnly,
        "background_color" to "", "id" to f.id, "css_class" to (f.css ?: ""), "max_emojis" to 10,
        "richtext" to emptyList<Any>(), "text_editable" to false, "override_css" to false, "type" to "text"
    )

    /**
     * The link_ids field is always an empty list here. The forum lists the fullnames of the posts
     * in the collection.
     */
    fun collection(c: PostCollection): J = linkedMapOf(
        "subreddit_id" to c.subredditId, "description" to c.description, "author_name" to c.author,
        "collection_id" to c.id, "author_id" to store.user(c.author)?.let { "t2_${it.id}" },
        "last_update_utc" to ts(c.created), "display_layout" to c.layout, "title" to c.title,
        "created_at_utc" to ts(c.created), "link_ids" to emptyList<String>(),
        "permalink" to "https://www.reddit.com/r/${store.subs.values.firstOrNull { it.fullname == c.subredditId }?.name}/collection/${c.id}"
    )
}

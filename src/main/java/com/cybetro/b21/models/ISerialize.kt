/*
 * Shares one Gson instance for writing objects to JSON and for reading a Subreddit back out of
 * intent extras.
 */
package com.cybetro.b21.models

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cybetro.b21.Const
import com.cybetro.b21.models.reddit.Subreddit

interface ISerialize {
    /**
     * Gson serializes the object's runtime class, so fields of the implementing class are
     * included.
     */
    fun toJson(): String = gson.toJson(this)

    companion object {
        val gson: Gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setLenient()
            .create()
    }
}

// Reads the subreddit passed as JSON in the intent extras
fun Intent?.subreddit(): Subreddit? {
    if (this == null) return null
    val json = getStringExtra(Const.Arg.SUBREDDIT.name)
    // A missing extra gives a null string, and Gson returns null for it.
    return ISerialize.gson.fromJson(json, Subreddit::class.java)
}

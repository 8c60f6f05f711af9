/*
 * Holds counts of silver, gold and platinum awards, each defaulting to zero.
 */
package com.cybetro.b21.models.reddit

import java.io.Serializable

data class RedditGilding(
    val silver: Int = 0,
    val gold: Int = 0,
    val platinum: Int = 0
) : Serializable

/*
 * Mutable options for a new post, plus the display name it uses.
 */
package com.cybetro.b21.models.dto

import com.cybetro.b21.models.reddit.LinkFlair

data class CreatePostDto(
    var imagePath : String? = null,
    var linkFlair : LinkFlair? = null,
    var isVideo : Boolean = false,
    var isImage : Boolean = false
){
    private var userName = ""
    var rawDisplayName = ""
    /**
     * With name "bob" and no raw name, displayName becomes "u_bob"; any other raw name is returned
     * unchanged.
     */
    val displayName get() = if (rawDisplayName == userName) userName.replace("u/", "u_") else rawDisplayName

    fun setUserName(name: String?, rawName: String?) {
        this.userName = "u/$name"
        this.rawDisplayName = rawName ?: userName
    }
}

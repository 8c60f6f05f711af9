/*
 * Holds a list of inbox messages together with a nullable after string.
 */
package com.cybetro.b21.models.dto

import com.cybetro.b21.network.responses.Message

data class InboxResultsDto(
    val list: List<Message>,
    val after: String?
)

/*
 * Loads one inbox page of the given type after the cursor synchronously and returns the message
 * data with the next after cursor.
 */
package com.cybetro.b21.clean.data.reddit

import com.cybetro.b21.LoadMessagesException
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase
import com.cybetro.b21.models.dto.InboxResultsDto
import com.cybetro.b21.network.apis.reddit.ApiMessages

class MessagesInteractor(
    private val apiMessages: ApiMessages
) : IMessagesUseCase {

    override fun loadMessages(type: IMessagesUseCase.Type, after: String?): InboxResultsDto {
        val response = apiMessages.load(type.kind, after).execute()
        if (!response.isSuccessful) throw LoadMessagesException()

        // A successful response with no body or data also throws LoadMessagesException.
        val data = response.body()?.data ?: throw LoadMessagesException()

        return InboxResultsDto(data.children.map { it.data }, data.after)
    }
}

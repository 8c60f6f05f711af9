/*
 * Declares one exception type per failing operation. All but three extend IOException, so one
 * IOException catch covers them; the three that extend IllegalArgumentException escape such a
 * catch.
 */
package com.cybetro.b21

import java.io.IOException

/**
 * The failures the data layer reports; screens tell them apart by type.
 */
class AuthException(message: String? = null) : IOException(message)
/**
 * The error text passed in becomes the message unchanged.
 */
class OAuthTokenException(error: String) : IOException(error)
/**
 * Carries no message; the type alone identifies the failure.
 */
class RefreshTokenException : IOException()
class UserInfoException : IOException()
/**
 * The message puts kind before user: kind "comments" and user "u1" give "comments of u1".
 */
class OverviewException(user: String, kind: String) : IOException("$kind of $user")
class PostsException(message: String?) : IOException(message)
class VoteException(message: String?) : IOException(message)
class SaveException : IOException()
class SubmitPostException(reason: String? = null) : IOException(reason)
class UnknownPostKindException : IllegalArgumentException()
class CommentsLoadingException : IOException()
class CommentsMoreException : IOException()

/** retry is false where sending the same comment again cannot succeed (a thread too old to answer). */
class SubmitCommentException(message: String?, retry: Boolean = true) : IOException(message)
class SubredditsException : IOException()
class SubredditSearchException : IOException()
class SubredditNoFoundException : IOException()
class SubredditDataException : IOException()
class SubredditJoinException(message: String?) : IOException(message)
class UpdateCustomFeedException : IOException()
class CustomFeedDeleteException : IOException()
class CustomFeedFormException : IllegalArgumentException()
class LoadMessagesException : IOException()
class ImgurUploadException : IOException()
class DownloadFileException : IOException()
class IllegalSearchException : IllegalArgumentException()

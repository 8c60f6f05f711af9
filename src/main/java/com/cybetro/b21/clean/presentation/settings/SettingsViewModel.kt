/*
 * Drives a settings screen: each public call either publishes a State on the state LiveData
 * directly or runs work through the inherited execute helper and publishes a State from its
 * success callback. Selecting a category builds rows of SettingDto from current Settings values.
 * The list-post category also gets its default-subreddit row filled in from the subreddit use
 * case. selectDefaultSubreddit searches the list stored by loadSubreddits, so loadSubreddits must
 * succeed first or reading the lateinit property throws.
 */
package com.cybetro.b21.clean.presentation.settings

import androidx.lifecycle.MutableLiveData
import com.cybetro.b21.clean.domain.ICacheUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.models.reddit.Subreddit
import com.cybetro.b21.models.settings.SettingId
import com.cybetro.b21.models.settings.Settings
import com.cybetro.b21.models.settings.SettingsCategory
import com.cybetro.b21.utils.CoroutineViewModel
import kotlinx.coroutines.Job
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    private val cacheUseCase: ICacheUseCase,
    private val subredditUseCase: ISubredditUseCase
) : CoroutineViewModel() {
    val state = MutableLiveData<State>()

    private lateinit var subreddits: List<Subreddit>
    private var settingsChanged = false

    /**
     * Keeps the loaded list for later lookups by selectDefaultSubreddit; defaultSubreddit is
     * passed into the state unchanged.
     */
    fun loadSubreddits(defaultSubreddit: String) = execute(
        { subredditUseCase.getMultiSubreddits() },
        success = {
            subreddits = it ?: emptyList()
            state.value = State.OnSubreddits(it!!, defaultSubreddit = defaultSubreddit)
        }
    )

    /**
     * Hands the write to the SettingId itself and only raises the flag; the flag is never reset
     * here, so after any update getSettingsChanged stays true for this view model's life.
     */
    fun updateSetting(id: SettingId, value: Boolean) {
        id.update(value)

        if (!settingsChanged) settingsChanged = true
    }

    /**
     * Publishes a fixed four-entry category list synchronously, in the order shown.
     */
    fun showCategories() {
        state.value =
            SettingsViewModel.State.OnCategories(
                listOf(
                    SettingsCategory.APPEARANCE,
                    SettingsCategory.LIST_POST,
                    SettingsCategory.DETAIL_VIEW,
                    SettingsCategory.CLEAR_CACHE
                )
            )
    }

    fun clearCache() = execute(
        { cacheUseCase.clear() },
        success = { state.value = State.OnCacheCleared }
    )

    fun selectDefaultSubreddit(url: String) = execute(
        {
            // Falls back to the first predefined subreddit when no loaded entry has the given url;
            // first() throws if that list is empty.
            val subreddit =
                subreddits.find { it.url == url } ?: subredditUseCase.getPredefined().first()
            subredditUseCase.setDefaultSubreddit(subreddit)

            State.OnDefaultSubreddit(subreddit)
        },
        success = { if (it != null) state.value = it }
    )

    fun getSettingsChanged() = settingsChanged
    fun selectCategory(category: SettingsCategory) = execute(
        {
            // CLEAR_CACHE yields no rows, so OnSelectCategory carries a null list; DETAIL_VIEW and
            // any category not named here fall to the detail-view builder.
            val list = when(category) {
                SettingsCategory.CLEAR_CACHE -> null
                SettingsCategory.APPEARANCE -> buildAppearanceSettings()
                SettingsCategory.LIST_POST -> buildListPostSettings()
                else -> buildDetailViewSettings()
            }

            // Only the list-post builder adds the DEFAULT_SUBREDDIT row, which has no SettingId;
            // its data is set to the stored default so the row can show it.
            if (category == SettingsCategory.LIST_POST) {
                list?.firstOrNull { it.specific == SettingDto.SpecificType.DEFAULT_SUBREDDIT }
                    ?.data = subredditUseCase.getDefaultSubreddit()
            }

            list
        },
        success = { state.value = State.OnSelectCategory(category, it) }
    )

    fun requestClearCache() = execute(
        { cacheUseCase.size() },
        success = { state.value = State.OnCacheSize(it!!) }
    )

    /**
     * Each row pairs a SettingId with its Settings value read at build time, so reopening a
     * category shows values changed by earlier updateSetting calls.
     */
    private fun buildAppearanceSettings(): List<SettingDto> {
        return listOf(
            SettingDto(SettingId.THEME, Settings.theme),
        )
    }

    private fun buildDetailViewSettings(): List<SettingDto> {
        return listOf(
            SettingDto(SettingId.MUTE_VIDEO, Settings.isMuteVideo),
            SettingDto(SettingId.SLIDESHOW_DISABLE_SCREEN_OFF, Settings.isSlideshowDisableScreenOff),
            SettingDto(SettingId.USE_REDDIT_MEDIA, Settings.isUseRedditMedia),
        )
    }

    private fun buildListPostSettings(): List<SettingDto> {
        return listOf(

            SettingDto(specific = SettingDto.SpecificType.DEFAULT_SUBREDDIT),

            SettingDto(SettingId.HIDE_READ_POSTS, Settings.isHideReadPosts),
            SettingDto(SettingId.FILTER_BY_READ_URL, Settings.isFilterByReadUrl),
            SettingDto(SettingId.HIGHLIGHT_READ_POSTS, Settings.isHighlightReadPosts),
            SettingDto(SettingId.READ_POST_LIST, Settings.isReadPostList),

            SettingDto(SettingId.LIST_ITEM_SNAP, Settings.isListItemSnap),

            SettingDto(SettingId.LIST_FULL_CONTENT, Settings.isListFullContent),
            SettingDto(SettingId.PLAY_VIDEO_LIST, Settings.isPlayVideoList),

            SettingDto(SettingId.SHOW_NSFW_POSTS, Settings.isShowNsfwPosts),
            SettingDto(SettingId.BLUR_NSFW, Settings.isBlurNsfw),

            )
    }

    /**
     * Each subclass is one event for whoever observes state; OnCacheSize comes from
     * requestClearCache, and OnCacheCleared from clearCache.
     */
    sealed class State {
        data class OnCategories(val list: List<SettingsCategory>) : State()
        data class OnCacheSize(val size: Long) : State()
        data class OnSelectCategory(
            val category: SettingsCategory,
            val list: List<SettingDto>?
        ) : State()

        /**
         * defaultSubreddit is private, so observers cannot read it, though it still takes part in
         * this data class's equality.
         */
        data class OnSubreddits(val list: List<Subreddit>, private val defaultSubreddit: String) : State()
        data class OnDefaultSubreddit(val subreddit: Subreddit) : State()

        object OnCacheCleared : State()
    }
}

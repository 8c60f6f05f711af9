/*
 * Builds and holds the app's services and view models by hand, then pushes them into activities,
 * fragments, a dialog, a popup and a download service. A shared Gson and the default
 * SharedPreferences feed a NetworkModule, whose API objects feed lazily created interactors. Each
 * interactor is built on first read and kept for the component's lifetime. View models come from a
 * class-keyed map of providers wrapped in ViewModelFactory. Most inject overloads install that
 * factory and billing through the matching members injector before adding any screen-specific use
 * case.
 */
package com.cybetro.b21.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.cybetro.b21.clean.data.BillingInteractor
import com.cybetro.b21.clean.data.CacheInteractor
import com.cybetro.b21.clean.data.DownloadInteractor
import com.cybetro.b21.clean.data.ImgurInteractor
import com.cybetro.b21.clean.data.LinkDispatcherInteractor
import com.cybetro.b21.clean.data.SearchInteractor
import com.cybetro.b21.clean.data.SessionInteractor
import com.cybetro.b21.clean.data.media.MediaParserInteractor
import com.cybetro.b21.clean.data.media.MediaViewInteractor
import com.cybetro.b21.clean.data.reddit.CollectionsInteractor
import com.cybetro.b21.clean.data.reddit.CommentsInteractor
import com.cybetro.b21.clean.data.reddit.LinksetInteractor
import com.cybetro.b21.clean.data.reddit.MessagesInteractor
import com.cybetro.b21.clean.data.reddit.PostsInteractor
import com.cybetro.b21.clean.data.reddit.SubredditInteractor
import com.cybetro.b21.clean.data.reddit.UserInteractor
import com.cybetro.b21.clean.domain.ICacheUseCase
import com.cybetro.b21.clean.domain.IDownloadUseCase
import com.cybetro.b21.clean.domain.IImgurUseCase
import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase
import com.cybetro.b21.clean.domain.ISearchUseCase
import com.cybetro.b21.clean.domain.ISessionUseCase
import com.cybetro.b21.clean.domain.media.IMediaParserUseCase
import com.cybetro.b21.clean.domain.media.IMediaViewUseCase
import com.cybetro.b21.clean.domain.reddit.ICollectionsUseCase
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase
import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase
import com.cybetro.b21.clean.domain.reddit.IUserUseCase
import com.cybetro.b21.models.ISerialize
import com.cybetro.b21.clean.data.picturehandler.PictureHandlerInteractor
import com.cybetro.b21.clean.domain.IPictureHandlerUseCase
import com.cybetro.b21.clean.presentation.collections.CollectionsFragment
import com.cybetro.b21.clean.presentation.collections.CollectionsViewModel
import com.cybetro.b21.clean.presentation.messages.InboxItemFragment
import com.cybetro.b21.clean.presentation.messages.InboxViewModel
import com.cybetro.b21.clean.presentation.messages.InboxViewModel_Factory
import com.cybetro.b21.clean.presentation.oauth.OAuthActivity
import com.cybetro.b21.clean.presentation.oauth.OAuthViewModel
import com.cybetro.b21.clean.presentation.oauth.OAuthViewModel_Factory
import com.cybetro.b21.clean.presentation.profile.ProfileActivity
import com.cybetro.b21.clean.presentation.profile.ProfileItemViewModel
import com.cybetro.b21.clean.presentation.profile.ProfileItemViewModel_Factory
import com.cybetro.b21.clean.presentation.profile.ProfileViewModel
import com.cybetro.b21.clean.presentation.profile.ProfileViewModel_Factory
import com.cybetro.b21.clean.presentation.profile.fragments.AbsProfileFragment
import com.cybetro.b21.clean.presentation.profile_dialog.ProfileDialog
import com.cybetro.b21.clean.presentation.profile_dialog.ProfileDialogViewModel
import com.cybetro.b21.clean.presentation.profile_dialog.ProfileDialogViewModel_Factory
import com.cybetro.b21.clean.presentation.purchase.PurchaseActivity
import com.cybetro.b21.clean.presentation.settings.SettingsActivity
import com.cybetro.b21.clean.presentation.settings.SettingsFragment
import com.cybetro.b21.clean.presentation.settings.SettingsViewModel
import com.cybetro.b21.clean.presentation.settings.SettingsViewModel_Factory
import com.cybetro.b21.clean.presentation.submit_post.SubmitPostActivity
import com.cybetro.b21.clean.presentation.submit_post.SubmitViewModel
import com.cybetro.b21.clean.presentation.submit_post.SubmitViewModel_Factory
import com.google.gson.Gson
import androidx.lifecycle.ViewModel
import javax.inject.Provider

/**
 * The app's object graph, written by hand: one instance of each service, handed to the screens through the
 * checked-in Dagger factories and members injectors.
 */
class AppComponent(private val context: Context) {
    /**
     * One Gson instance, taken from ISerialize, goes to the network layer and to every interactor
     * that takes a Gson, so all of them share its settings.
     */
    val gson: Gson = ISerialize.gson
    /**
     * These are the default SharedPreferences for this context; the session, billing and subreddit
     * interactors all receive this same instance.
     */
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * The session use case is passed as a lambda because it is a lazy property built from
     * network.apiSession. Property initializers run top to bottom, so the lazy holder for
     * sessionUseCase does not exist while NetworkModule is being constructed. The lambda must
     * therefore be invoked only after sessionUseCase's initializer has run.
     */
    val network = NetworkModule(gson) { sessionUseCase }

    /**
     * Kotlin's default lazy is synchronized, so each interactor is created at most once even if
     * two threads read it first at the same time. Reading one can build a chain: postsUseCase
     * builds linksetUseCase and subredditUseCase, subredditUseCase builds sessionUseCase, and
     * sessionUseCase reads network.apiSession.
     */
    val sessionUseCase: ISessionUseCase by lazy { SessionInteractor(network.apiSession, prefs) }
    val billingUseCase: BillingInteractor by lazy { BillingInteractor(prefs) }
    val linksetUseCase: ILinksetUseCase by lazy { LinksetInteractor() }
    /**
     * This takes sessionUseCase as a value, so building the subreddit interactor forces the
     * session interactor to be built first.
     */
    val subredditUseCase: ISubredditUseCase by lazy {
        SubredditInteractor(network.apiSubreddit, network.apiMultiReddit, sessionUseCase, prefs, gson)
    }
    val postsUseCase: IPostsUseCase by lazy {
        PostsInteractor(network.apiPosts, network.apiAction, linksetUseCase, subredditUseCase, gson)
    }
    val commentsUseCase: ICommentsUseCase by lazy { CommentsInteractor(network.apiComments, network.apiAction, gson) }
    val userUseCase: IUserUseCase by lazy { UserInteractor(network.apiUser, gson) }
    val messagesUseCase: IMessagesUseCase by lazy { MessagesInteractor(network.apiMessages) }
    val collectionsUseCase: ICollectionsUseCase by lazy { CollectionsInteractor(network.apiCollections) }
    val searchUseCase: ISearchUseCase by lazy { SearchInteractor() }
    val linkDispatcherUseCase: ILinkDispatcherUseCase by lazy { LinkDispatcherInteractor(linksetUseCase, commentsUseCase) }
    val mediaParserUseCase: IMediaParserUseCase by lazy { MediaParserInteractor(network.apiGfycat, network.apiRedGifs) }
    /**
     * This reuses the single mediaParserUseCase rather than building its own parser, so downloads
     * and the view models that ask for mediaParserUseCase share one instance.
     */
    val downloadUseCase: IDownloadUseCase by lazy { DownloadInteractor(network.apiDownload, mediaParserUseCase) }
    val imgurUseCase: IImgurUseCase by lazy { ImgurInteractor(network.apiImgur) }
    val cacheUseCase: ICacheUseCase by lazy { CacheInteractor(context) }

    /** A media view keeps one post's player, so each screen gets its own. */
    val mediaViewUseCase = Provider<IMediaViewUseCase> { MediaViewInteractor() }

    /**
     * Lazy so that the view model map below, with all its provider lambdas, is built only when the
     * first screen asks for the factory.
     */
    val viewModelFactory by lazy { ViewModelFactory(viewModels) }

    /**
     * Maps each ViewModel class to a Provider, and every get() builds a fresh view model, because
     * both the Dagger factories and the lambdas construct one on each call. The use case arguments
     * are themselves providers such as { postsUseCase }, so an interactor is created only when a
     * view model that needs it is built. Asking for PostsViewModel first, for instance, creates
     * the subreddit, session, posts, linkset, billing and user interactors at that moment.
     */
    private val viewModels: Map<Class<out ViewModel>, Provider<ViewModel>> by lazy {
        mapOf(
            com.cybetro.b21.clean.presentation.main.MainViewModel::class.java to Provider<ViewModel> {
                // MainViewModel's factory takes no use cases; this wrapper creates a factory and
                // one view model on each get().
                com.cybetro.b21.clean.presentation.main.MainViewModel_Factory.create().get()
            },
            com.cybetro.b21.clean.presentation.posts.PostsViewModel::class.java to Provider<ViewModel> {
                com.cybetro.b21.clean.presentation.posts.PostsViewModel_Factory.create(
                    { subredditUseCase }, { postsUseCase }, { linksetUseCase }, { billingUseCase }, { userUseCase }
                ).get()
            },
            com.cybetro.b21.clean.presentation.sidebar.SidebarViewModel::class.java to Provider<ViewModel> {
                com.cybetro.b21.clean.presentation.sidebar.SidebarViewModel_Factory.create { subredditUseCase }.get()
            },

            com.cybetro.b21.clean.presentation.slideshow.SlideShowViewModel::class.java to
                com.cybetro.b21.clean.presentation.slideshow.SlideShowViewModel_Factory.create({ postsUseCase }, { linksetUseCase }, { mediaParserUseCase }) as Provider<ViewModel>,
            com.cybetro.b21.clean.presentation.post_detail.PostViewModel::class.java to
                com.cybetro.b21.clean.presentation.post_detail.PostViewModel_Factory.create({ mediaParserUseCase }, { postsUseCase }, { commentsUseCase }, { linksetUseCase }) as Provider<ViewModel>,
            com.cybetro.b21.clean.presentation.reply.ReplyViewModel::class.java to
                com.cybetro.b21.clean.presentation.reply.ReplyViewModel_Factory.create { commentsUseCase } as Provider<ViewModel>,
            com.cybetro.b21.clean.presentation.full_screen.FullScreenViewModel::class.java to
                com.cybetro.b21.clean.presentation.full_screen.FullScreenViewModel_Factory.create({ mediaParserUseCase }, { postsUseCase }, { linksetUseCase }) as Provider<ViewModel>,
            com.cybetro.b21.clean.presentation.link_dispatcher.LinkDispatcherViewModel::class.java to
                com.cybetro.b21.clean.presentation.link_dispatcher.LinkDispatcherViewModel_Factory.create({ linkDispatcherUseCase }, { linksetUseCase }) as Provider<ViewModel>,


            com.cybetro.b21.clean.presentation.search.SearchViewModel::class.java to
                (com.cybetro.b21.clean.presentation.search.SearchViewModel_Factory.create({ linksetUseCase }, { searchUseCase }) as Provider<ViewModel>),
            com.cybetro.b21.clean.presentation.subreddit_manager.SubredditsViewModel::class.java to
                (com.cybetro.b21.clean.presentation.subreddit_manager.SubredditsViewModel_Factory.create { sessionUseCase } as Provider<ViewModel>),
            com.cybetro.b21.clean.presentation.subreddit_manager.SubredditItemViewModel::class.java to
                (com.cybetro.b21.clean.presentation.subreddit_manager.SubredditItemViewModel_Factory.create({ subredditUseCase }, { linksetUseCase }) as Provider<ViewModel>),
            com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedViewModel::class.java to
                (com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedViewModel_Factory.create({ linksetUseCase }, { subredditUseCase }) as Provider<ViewModel>),


            ProfileDialogViewModel::class.java to ProfileDialogViewModel_Factory.create { sessionUseCase } as Provider<ViewModel>,
            ProfileViewModel::class.java to ProfileViewModel_Factory.create({ sessionUseCase }, { userUseCase }) as Provider<ViewModel>,
            ProfileItemViewModel::class.java to ProfileItemViewModel_Factory.create(
                { userUseCase }, { postsUseCase }, { linksetUseCase }, { commentsUseCase }
            ) as Provider<ViewModel>,
            InboxViewModel::class.java to InboxViewModel_Factory.create { messagesUseCase } as Provider<ViewModel>,
            OAuthViewModel::class.java to OAuthViewModel_Factory.create { sessionUseCase } as Provider<ViewModel>,
            SubmitViewModel::class.java to SubmitViewModel_Factory.create(
                { pictureHandlerUseCase }, { subredditUseCase }, { sessionUseCase }, { postsUseCase }, { imgurUseCase }
            ) as Provider<ViewModel>,
            SettingsViewModel::class.java to SettingsViewModel_Factory.create({ cacheUseCase }, { subredditUseCase }) as Provider<ViewModel>,
            CollectionsViewModel::class.java to Provider { CollectionsViewModel(collectionsUseCase) },

        )
    }

    /** The base classes' members: the view model factory and billing. */
    private fun injectBase(activity: com.cybetro.b21.utils.BindActivity) =
        com.cybetro.b21.utils.BindActivity_MembersInjector(Provider { viewModelFactory }, Provider { billingUseCase }).injectMembers(activity)

    /**
     * Overloads are chosen by the argument's static type, so an object typed as a subclass reaches
     * the most specific injectBase available.
     */
    private fun injectBase(fragment: com.cybetro.b21.utils.BindFragment) =
        com.cybetro.b21.utils.BindFragment_MembersInjector(Provider { viewModelFactory }, Provider { billingUseCase }).injectMembers(fragment)

    private fun injectBase(dialog: com.cybetro.b21.utils.BindFullscreenDialogFragment) =
        com.cybetro.b21.utils.BindFullscreenDialogFragment_MembersInjector(Provider { viewModelFactory }, Provider { billingUseCase })
            .injectMembers(dialog)

    // Class names are written in full where other packages have classes of the same names.
    fun inject(activity: com.cybetro.b21.clean.presentation.main.MainActivity) {
        injectBase(activity)
        com.cybetro.b21.clean.presentation.main.MainActivity_MembersInjector.injectSessionUseCase(activity, sessionUseCase)
    }

    fun inject(fragment: com.cybetro.b21.clean.presentation.posts.PostsFragment) {
        injectBase(fragment)
        com.cybetro.b21.clean.presentation.posts.PostsFragment_MembersInjector.injectSessionUseCase(fragment, sessionUseCase)
    }

    /**
     * The popup takes only the session use case; it gets neither the view model factory nor
     * billing.
     */
    fun inject(popup: com.cybetro.b21.clean.presentation.posts.SubredditsPopup) =
        com.cybetro.b21.clean.presentation.posts.SubredditsPopup_MembersInjector.injectSessionUseCase(popup, sessionUseCase)

    /**
     * The sidebar, slideshow, link dispatcher and reply screens get only the base members, the
     * view model factory and billing.
     */
    fun inject(activity: com.cybetro.b21.clean.presentation.sidebar.SidebarActivity) = injectBase(activity)

    fun inject(activity: com.cybetro.b21.clean.presentation.slideshow.SlideShowActivity) = injectBase(activity)

    fun inject(activity: com.cybetro.b21.clean.presentation.full_screen.FullScreenActivity) {
        injectBase(activity)
        // Each inject call draws a new MediaViewInteractor, so recreating the activity also
        // replaces its media view interactor.
        com.cybetro.b21.clean.presentation.full_screen.FullScreenActivity_MembersInjector.injectMediaViewUseCase(activity, mediaViewUseCase.get())
    }

    fun inject(activity: com.cybetro.b21.clean.presentation.link_dispatcher.LinkDispatcherActivity) = injectBase(activity)

    fun inject(fragment: com.cybetro.b21.clean.presentation.post_detail.PostFragment) {
        injectBase(fragment)
        com.cybetro.b21.clean.presentation.post_detail.PostFragment_MembersInjector.injectMediaViewUseCase(fragment, mediaViewUseCase.get())
    }

    fun inject(fragment: com.cybetro.b21.clean.presentation.reply.ReplyFragment) = injectBase(fragment)

    fun inject(service: com.cybetro.b21.clean.presentation.download.DownloadService) {
        // This service is not given a members injector; both fields are set directly, and the
        // parser it gets is the same shared instance the download interactor wraps.
        service.downloadUseCase = downloadUseCase
        service.mediaParserUseCase = mediaParserUseCase
    }


    private fun injectBase(fragment: com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment) {
        // The cast sends this call to the BindFragment overload. Without it, Kotlin would resolve
        // injectBase to this same function and recurse without end.
        injectBase(fragment as com.cybetro.b21.utils.BindFragment)
        com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment_MembersInjector.injectSessionUseCase(fragment, sessionUseCase)
    }

    /**
     * Which injectBase this picks depends on SearchFragment's type: the AbsManageFragment overload
     * if it extends that class, otherwise a base one.
     */
    fun inject(fragment: com.cybetro.b21.clean.presentation.search.SearchFragment) = injectBase(fragment)

    fun inject(activity: com.cybetro.b21.clean.presentation.subreddit_manager.SubredditManagerActivity) = injectBase(activity)

    /**
     * This resolves to the private AbsManageFragment overload, so manage fragments receive the
     * base members and the session use case.
     */
    fun inject(fragment: com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AbsManageFragment) = injectBase(fragment)

    fun inject(fragment: com.cybetro.b21.clean.presentation.subreddit_manager.fragments.AddToCustomFragment) = injectBase(fragment)

    fun inject(activity: com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedActivity) {
        injectBase(activity)
        com.cybetro.b21.clean.presentation.edit_custom_feed.CustomFeedActivity_MembersInjector.injectSessionUseCase(activity, sessionUseCase)
    }

    fun inject(fragment: com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedFormFragment) = injectBase(fragment)

    fun inject(fragment: com.cybetro.b21.clean.presentation.edit_custom_feed.fragments.CustomFeedSubredditsFragment) = injectBase(fragment)


    /**
     * Declared after the view model map but read there only through a provider, so its lazy holder
     * exists by the time SubmitViewModel is built.
     */
    val pictureHandlerUseCase: IPictureHandlerUseCase by lazy { PictureHandlerInteractor(context) }

    /**
     * The profile, inbox, OAuth, purchase, submit, settings and collections screens each receive
     * only the view model factory and billing.
     */
    fun inject(dialog: ProfileDialog) = injectBase(dialog)
    fun inject(activity: ProfileActivity) = injectBase(activity)
    fun inject(fragment: AbsProfileFragment) = injectBase(fragment)
    fun inject(fragment: InboxItemFragment) = injectBase(fragment)
    fun inject(activity: OAuthActivity) = injectBase(activity)
    fun inject(activity: PurchaseActivity) = injectBase(activity)
    fun inject(activity: SubmitPostActivity) = injectBase(activity)
    fun inject(activity: SettingsActivity) = injectBase(activity)
    fun inject(fragment: SettingsFragment) = injectBase(fragment)
    fun inject(fragment: CollectionsFragment) = injectBase(fragment)
}

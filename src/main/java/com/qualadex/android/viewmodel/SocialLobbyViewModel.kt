/*
 * Runs the social lobby screen: public actions launch a coroutine that calls the
 * SocialLobbyRepository held by a RepositoryImpl, then map the returned Result to a UiState or an
 * error message. initializeUser has to succeed first, because only then are three long-lived
 * collectors started that feed the observed user into uiState, a sorted list into friends and
 * invites into pendingInvites. All work runs in viewModelScope on the injected dispatcher. The
 * companion builds a ViewModelProvider factory that reads the RepositoryImpl from CreationExtras
 * made by createExtras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.model.social.SocialLobbyUser
import com.qualadex.android.repository.SocialLobbyRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The repository may be null or another Repository type; every coroutine below then returns at its
 * safe cast, so no action has any effect and uiState stays Loading.
 */
class SocialLobbyViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<SocialLobbyViewModel.Data>() {

    /**
     * Holds a nullable currentUser; no code in this class reads or writes it.
     */
    @Parcelize
    data class Data(
        var currentUser: SocialLobbyUser? = null
    ) : Parcelable

    /**
     * Parcelize serializes only primary constructor properties, and this class has none. After
     * restoring, both ignored fields are rebuilt from their defaults: a new SocialLobbyRepository
     * and an empty currentUserId.
     */
    @Parcelize
    class RepositoryImpl : Repository<Data> {
        /**
         * Returns null, so this repository never supplies a Data object.
         */
        override suspend fun getData(context: Context): Data? {
            return null
        }

        @IgnoredOnParcel
        val socialLobbyRepository: SocialLobbyRepository = SocialLobbyRepository()
        @IgnoredOnParcel
        var currentUserId: String = ""
    }

    /**
     * One stream carries both the observed user (Success) and one-shot outcomes of actions. A
     * one-shot state such as InviteSent replaces Success until the user observer emits again.
     */
    sealed class UiState {
        object Loading : UiState()
        data class Success(val user: SocialLobbyUser) : UiState()
        data class Error(val message: String) : UiState()
        object InviteSent : UiState()
        object InviteAccepted : UiState()
        object InviteDeclined : UiState()
        object FriendRemoved : UiState()
    }

    /**
     * Stays Loading until the user observer emits a non-null user or an action fails.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Empty until observeFriends emits. Each emission replaces the whole list.
     */
    private val _friends = MutableStateFlow<List<SocialLobbyUser>>(emptyList())
    val friends: StateFlow<List<SocialLobbyUser>> = _friends.asStateFlow()

    private val _pendingInvites = MutableStateFlow<List<FriendInvite>>(emptyList())
    val pendingInvites: StateFlow<List<FriendInvite>> = _pendingInvites.asStateFlow()

    /**
     * Initializes the active user and starts observing the user, friends and pending invites.
     */
    fun initializeUser(
        context: Context,
        email: String,
        displayName: String,
        isVip: Boolean
    ) {
        (repository as? RepositoryImpl)?.currentUserId = UserHelper.getActiveUser(context).toString()
        // The id is read again inside the coroutine, so the repository call uses the value current
        // when the coroutine runs.
        viewModelScope.launch(dispatcher) {
            val currentUserId = UserHelper.getActiveUser(context).toString()
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            val result = socialRepo.initializeUser(currentUserId, email, displayName, isVip)
            // The observers start only on success, each in its own coroutine. A second successful
            // call starts another set that runs alongside the first.
            result.onSuccess { user ->
                    observeUser(currentUserId)
                    observeFriends(currentUserId)
                    observePendingInvites(currentUserId)
                }
                .onFailure { error ->
                    _uiState.value = UiState.Error(
                        error.message ?: context.getString(R.string.social_lobby_error_failed_to_initialize)
                    )
                }
        }
    }

    /**
     * Sends friend invite by code.
     */
    fun sendInviteByCode(context: Context, inviteCode: String) {
        // Reports the result only through uiState. Nothing is returned to the caller, and the
        // friends and invite lists are left untouched.
        viewModelScope.launch(dispatcher) {
            val currentUserId = UserHelper.getActiveUser(context).toString()
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            val result = socialRepo.sendInviteByCode(context, currentUserId, inviteCode)
            // On success the analytics event is recorded before uiState changes to InviteSent. On
            // failure the exception message is used, or a string resource if that message is null.
            result.onSuccess { invite ->
                    // Track analytics
                    Analytics.trackEvent(context, context.getString(R.string.event_lobby_invite_sent))
                    _uiState.value = UiState.InviteSent
                }
                .onFailure { error ->
                    _uiState.value = UiState.Error(
                        error.message ?: context.getString(R.string.social_lobby_error_failed_to_send_invite)
                    )
                }
        }
    }

    /**
     * Accepts a friend invite.
     */
    fun acceptInvite(context: Context, inviteId: String) {
        viewModelScope.launch(dispatcher) {
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            // Needs only the invite id, not the active user. Accepted friends reach the friends
            // list only through the observeFriends collector.
            val result = socialRepo.acceptInvite(inviteId)
            result.onSuccess {
                    // Track analytics
                    Analytics.trackEvent(context, context.getString(R.string.event_lobby_invite_accepted))
                    _uiState.value = UiState.InviteAccepted
                }
                .onFailure { error ->
                    _uiState.value = UiState.Error(
                        error.message ?: context.getString(R.string.social_lobby_error_failed_to_accept_invite)
                    )
                }
        }
    }

    /**
     * Declines a friend invite.
     */
    fun declineInvite(context: Context, inviteId: String) {
        viewModelScope.launch(dispatcher) {
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            // Same flow as acceptInvite: a success records analytics and sets InviteDeclined, and
            // a failure sets Error.
            val result = socialRepo.declineInvite(inviteId)
            result.onSuccess {
                    // Track analytics
                    Analytics.trackEvent(context, context.getString(R.string.event_lobby_invite_declined))
                    _uiState.value = UiState.InviteDeclined
                }
                .onFailure { error ->
                    _uiState.value = UiState.Error(
                        error.message ?: context.getString(R.string.social_lobby_error_failed_to_decline_invite)
                    )
                }
        }
    }

    /**
     * Removes a friend.
     */
    fun removeFriend(context: Context, friendId: String) {
        viewModelScope.launch(dispatcher) {
            val currentUserId = UserHelper.getActiveUser(context).toString()
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            // The friends list is not edited locally; it changes only when the getFriends flow
            // emits without this friend.
            val result = socialRepo.removeFriend(currentUserId, friendId)
            result.onSuccess {
                    // Track analytics
                    Analytics.trackEvent(context, context.getString(R.string.event_lobby_friend_removed))
                    _uiState.value = UiState.FriendRemoved
                }
                .onFailure { error ->
                    _uiState.value = UiState.Error(
                        error.message ?: context.getString(R.string.social_lobby_error_failed_to_remove_friend)
                    )
                }
        }
    }

    /**
     * Observes updates for a user.
     */
    private fun observeUser(userId: String) {
        viewModelScope.launch(dispatcher) {
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            // collect suspends for as long as the flow stays open or until viewModelScope is
            // cancelled. Null users are skipped, so uiState keeps its last value.
            socialRepo.observeUser(userId).collect { user ->
                user?.let {
                    _uiState.value = UiState.Success(it)
                }
            }
        }
    }

    /**
     * Observes updates for the friends list.
     */
    private fun observeFriends(userId: String) {
        viewModelScope.launch(dispatcher) {
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            socialRepo.getFriends(userId).collect { friends ->
                // Sort by today's practice (descending), then by total practice (descending), then by name (ascending)
                val sortedFriends = friends.sortedWith(
                    compareByDescending<com.qualadex.android.model.social.SocialLobbyUser> {
                        it.todaysPracticeQuestions
                    }.thenByDescending {
                        it.practiceQuestionsTotal
                    }.thenBy {
                        it.displayName
                    }
                )
                _friends.value = sortedFriends
            }
        }
    }

    /**
     * Observes updates for pending invites.
     */
    private fun observePendingInvites(userId: String) {
        // Logged on the calling thread before the collector is launched.
        Debug.v("SocialLobbyViewModel: Setting up pending invites observer for userId=%s", userId)
        viewModelScope.launch(dispatcher) {
            val repo = repository as? RepositoryImpl ?: return@launch
            val socialRepo = repo.socialLobbyRepository ?: return@launch
            // Each emission replaces the whole pending list; it is not merged with the previous
            // one.
            socialRepo.getPendingInvites(userId).collect { invites ->
                Debug.v("SocialLobbyViewModel: Pending invites collected - count=%d", invites.size)
                _pendingInvites.value = invites
            }
        }
    }

    /**
     * Companion object for ViewModel factory.
     */
    companion object {
        /**
         * The key is private, so a repository can reach the factory only through extras built by
         * createExtras.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @Suppress("UNCHECKED_CAST")
        private val Factory: ViewModelProvider.Factory = viewModelFactory {
            // The cast is unchecked. ViewModelFactoryDispatcher(25) has to behave as a
            // CreationExtras receiver function that returns a SocialLobbyViewModel, or the factory
            // fails when a ViewModel is created.
            initializer(ViewModelFactoryDispatcher(25) as CreationExtras.() -> SocialLobbyViewModel)
        }

        /**
         * The factory's initializer, reached through ViewModelFactoryDispatcher selector 25.
         */
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): SocialLobbyViewModel {
            // CreationExtras returns null for a missing key, so extras without the repository
            // produce a ViewModel whose actions all return early.
            val repository = extras[CREATIONS_EXTRA_REPOSITORY]; return SocialLobbyViewModel(repository)
        }

        /**
         * Returns the same factory instance on every access.
         */
        val factory: ViewModelProvider.Factory
            get() = Factory

        /**
         * Pass these extras together with factory when requesting the ViewModel, so that
         * createFromExtras finds the repository.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}

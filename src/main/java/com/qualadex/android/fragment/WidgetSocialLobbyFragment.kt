/*
 * Renders a dashboard widget for a social lobby: the current user's stats card, a friend list and
 * a list of pending friend invites, all fed by SocialLobbyViewModel. onCreate reads the repository
 * and widget asset from the arguments. onViewCreated then wires the adapters and click handlers,
 * starts collecting the view model's flows, and hands the stored user's name, email and paid flag
 * to initializeUser. Each user tap is forwarded to a companion handler, which calls the view model
 * or opens a dialog. The results come back through the observed flows as list updates, stats-card
 * updates or toasts.
 */
package com.qualadex.android.fragment

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.adapter.FriendListAdapter
import com.qualadex.android.adapter.PendingInviteAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetSocialLobbyBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.model.social.SocialLobbyUser
import com.qualadex.android.viewmodel.SocialLobbyViewModel
import java.text.NumberFormat
import kotlinx.coroutines.launch

class WidgetSocialLobbyFragment :
    WidgetBaseFragment<FragmentWidgetSocialLobbyBinding>(FragmentWidgetSocialLobbyBinding::inflate) {

    companion object {
        private const val ARGS_DASHBOARD_WIDGET = "args_dashboard_widget"
        private const val ARGS_REPOSITORY = "args_social_lobby_repository"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset, dashboardWidgetAsset: DashboardWidgetAsset,
            repository: SocialLobbyViewModel.RepositoryImpl = SocialLobbyViewModel.RepositoryImpl()
        ): WidgetSocialLobbyFragment {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)
            val fragment = WidgetSocialLobbyFragment()
            val args = Bundle().apply {
                putParcelable("key_navigation_item_asset", navigationItemAsset)
                putParcelable(ARGS_DASHBOARD_WIDGET, dashboardWidgetAsset)
                putParcelable(ARGS_REPOSITORY, repository)
            }
            fragment.arguments = args
            return fragment
        }

        // The handlers below are reached through the shared dispatcher classes named on each.

        // FragmentFunction0 kind 24.
        @JvmStatic
        fun provideViewModelExtras(fragment: WidgetSocialLobbyFragment): CreationExtras =
            SocialLobbyViewModel.createExtras(fragment.repository)

        // StaticInvokeFunction0 kind 13.
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = SocialLobbyViewModel.factory

        // SocialLobbyFunction kind 0: a friend row's remove action.
        @JvmStatic
        fun onLobbyUserAction(fragment: WidgetSocialLobbyFragment, friend: SocialLobbyUser) {
            // Removal is not immediate; the friend is only dropped after the user confirms the
            // dialog.
            fragment.showRemoveFriendDialog(friend)
        }

        // SocialLobbyFunction kind 1: a pending invite's accept button.
        @JvmStatic
        fun onFriendInviteAction(fragment: WidgetSocialLobbyFragment, invite: FriendInvite) {
            // Only the invite id reaches the view model; the outcome arrives later as an
            // InviteAccepted or Error state on uiState.
            fragment.socialLobbyViewModel.acceptInvite(fragment.activityContext, invite.inviteId)
        }

        // SocialLobbyFunction kind 2: a pending invite's decline button.
        @JvmStatic
        fun onFriendInviteSecondaryAction(fragment: WidgetSocialLobbyFragment, invite: FriendInvite) {
            fragment.socialLobbyViewModel.declineInvite(fragment.activityContext, invite.inviteId)
        }

        // FragmentClickListener kind 17.
        @JvmStatic
        fun onInviteButtonClicked(fragment: WidgetSocialLobbyFragment, view: View) {
            fragment.showInviteDialog()
        }

        // FragmentClickListener2 kind 26: tap on the invite code copies it to the clipboard.
        @JvmStatic
        fun onLobbyClick(fragment: WidgetSocialLobbyFragment, binding: FragmentWidgetSocialLobbyBinding, view: View) {
            // Copies whatever text the invite code view holds at tap time, which is the code set
            // by updateUI once a Success state has been received.
            val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Invite Code", binding.myStatsCard.inviteCodeText.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(fragment.activityContext, R.string.social_lobby_code_copied, Toast.LENGTH_SHORT).show()
        }

        // MultiChoiceDialogListener kind 4: the invite dialog's send button.
        @JvmStatic
        fun onSendInviteConfirmed(codeInput: EditText, fragment: WidgetSocialLobbyFragment, dialog: DialogInterface, which: Int) {
            // Surrounding whitespace is trimmed first, so an input of only spaces counts as empty
            // and shows the error toast instead of sending.
            val code = codeInput.text.toString().trim()
            if (code.isNotEmpty()) {
                fragment.socialLobbyViewModel.sendInviteByCode(fragment.activityContext, code)
            } else {
                Toast.makeText(fragment.activityContext, R.string.social_lobby_invite_error, Toast.LENGTH_SHORT).show()
            }
        }

        // MultiChoiceDialogListener kind 5: the remove friend dialog's confirm button.
        @JvmStatic
        fun onRemoveFriendConfirmed(fragment: WidgetSocialLobbyFragment, friend: SocialLobbyUser, dialog: DialogInterface, which: Int) {
            // Keyed by userId rather than display name, so two friends sharing a name are still
            // removed separately.
            fragment.socialLobbyViewModel.removeFriend(fragment.activityContext, friend.userId)
        }
    }

    /**
     * Creation is lazy: the extras and factory producers run on first access, which happens after
     * onCreate has filled in repository.
     */
    @Suppress("UNCHECKED_CAST")
    private val socialLobbyViewModel: SocialLobbyViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 24) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(13) as () -> ViewModelProvider.Factory
    )

    /**
     * Set in onCreate from the arguments and read by the extras producer; touching the view model
     * before onCreate would throw UninitializedPropertyAccessException here.
     */
    private lateinit var repository: SocialLobbyViewModel.RepositoryImpl

    /**
     * Both adapters are created in setupRecyclerViews, which must run before observeViewModels
     * because the collectors submit lists to them.
     */
    private lateinit var pendingInviteAdapter: PendingInviteAdapter
    private lateinit var friendListAdapter: FriendListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new RepositoryImpl is supplied as the fallback when the argument is missing.
        repository = getParcelable(arguments, ARGS_REPOSITORY, SocialLobbyViewModel.RepositoryImpl())

        dashboardWidgetAsset = getParcelable(arguments, ARGS_DASHBOARD_WIDGET, DashboardWidgetAsset())
    }

    /**
     * The order matters: adapters and listeners exist before any flow emission is collected, and
     * initializeUser is called last so the collectors are already running when it triggers
     * updates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()
        setupClickListeners()
        observeViewModels()

        // Initialize current user for social lobby
        val userId = UserHelper.getActiveUser(activityContext)
        val userAsset = AssetHelper.loadUser(activityContext, userId)
        // A missing user asset leaves email blank and both names null, which drops the display
        // name through to the last fallback below.
        val userEmail = userAsset?.email ?: ""
        val firstName = userAsset?.firstName

        val lastName = userAsset?.lastName

        // Picks the fullest name available; for example first "Ana", last null gives "Ana", and
        // both null or empty with userId 42 gives "User 42".
        val displayName = when {
            !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() -> {
                "$firstName $lastName"
            }
            !firstName.isNullOrEmpty() -> {
                firstName
            }
            !lastName.isNullOrEmpty() -> {
                lastName
            }
            else -> {
                "User $userId"
            }
        }

        // The stored paid flag is what the view model receives as the premium/VIP flag; with no
        // asset it defaults to false.
        val isPremium = userAsset?.isPaid ?: false

        Debug.v(
            "SocialLobby: Current user - userId=%s, email=%s, displayName=%s, isVip=%s",
            userId,
            userEmail,
            displayName,
            isPremium
        )

        socialLobbyViewModel.initializeUser(activityContext, userEmail, displayName, isPremium)
    }

    /**
     * Friend rows route their single action to handler kind 0, while invite rows split accept and
     * decline into kinds 1 and 2.
     */
    private fun setupRecyclerViews() {
        // Friend list adapter
        friendListAdapter = FriendListAdapter(activityContext, SocialLobbyFunction(this, 0))
        binding.friendsRecycler.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = friendListAdapter
        }

        // Pending invites adapter
        pendingInviteAdapter = PendingInviteAdapter(
            context = activityContext,
            onAcceptClick = SocialLobbyFunction(this, 1),
            onDeclineClick = SocialLobbyFunction(this, 2)
        )
        binding.pendingInvitesRecycler.apply {
            layoutManager = LinearLayoutManager(activityContext)
            adapter = pendingInviteAdapter
        }
    }

    private fun setupClickListeners() {
        // Invite button
        binding.inviteButton.setOnClickListener(FragmentClickListener(this, 17))

        // My stats card - invite code (tap to copy to clipboard)
        binding.myStatsCard.inviteCodeText.setOnClickListener(FragmentClickListener2(this, binding, 26))
    }

    /**
     * The EditText is captured into the send-button listener so onSendInviteConfirmed can read the
     * typed code when the button is pressed; the view is inflated with a null parent because the
     * dialog supplies it.
     */
    private fun showInviteDialog() {
        val dialogView = LayoutInflater.from(activityContext)
            .inflate(R.layout.dialog_invite_friend, null)
        val codeInput = dialogView.findViewById<EditText>(R.id.code_input)

        AlertDialog.Builder(activityContext)
            .setTitle(R.string.social_lobby_invite_title)
            .setMessage(R.string.social_lobby_invite_subtitle)
            .setView(dialogView)
            .setPositiveButton(R.string.social_lobby_send_invite, MultiChoiceDialogListener(codeInput, this, 4))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showRemoveFriendDialog(friend: SocialLobbyUser) {
        // The message embeds the friend's display name, and the friend object itself is captured
        // by the confirm listener so its userId can be used later.
        androidx.appcompat.app.AlertDialog.Builder(activityContext)
            .setTitle(R.string.social_lobby_remove_friend_title)
            .setMessage(getString(R.string.social_lobby_remove_friend_message, friend.displayName))
            .setPositiveButton(R.string.remove, MultiChoiceDialogListener(this, friend, 5))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun observeViewModels() {
        // repeatOnLifecycle cancels all three collectors when the view drops below STARTED and
        // restarts them on return, so no UI is touched while stopped or after the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends indefinitely;
                // collecting them in sequence would leave the later flows unobserved.
                launch {
                    // Observe friends list
                    socialLobbyViewModel.friends.collect { friends ->
                        friendListAdapter.submitList(friends)

                        // Show/hide empty state
                        if (friends.isEmpty()) {
                            // Exactly one of the empty-state view and the recycler is visible at a
                            // time, chosen by whether the list is empty.
                            binding.emptyState.visibility = View.VISIBLE
                            binding.friendsRecycler.visibility = View.GONE
                        } else {
                            binding.emptyState.visibility = View.GONE
                            binding.friendsRecycler.visibility = View.VISIBLE
                        }

                        // Notify Localytics of friend count change
                        val friendCount = friends.size
                        // The friend count goes to the analytics call as a string, so a list of
                        // three friends sends "3".
                        Analytics.setLocalyticsCustomDimension(19, friendCount.toString())
                    }
                }

                launch {
                    // Observe pending invites
                    socialLobbyViewModel.pendingInvites.collect { invites ->
                        Debug.v("SocialLobby: Pending invites received - count=%d", invites.size)
                        // Logs one line per invite so the sender, receiver and status of each row
                        // can be traced in debug output.
                        invites.forEachIndexed { index, invite ->
                            Debug.v(
                                "SocialLobby: Invite[%d] - from=%s (%s), to=%s, status=%s",
                                index,
                                invite.fromUserId,
                                invite.fromUserName,
                                invite.toUserId,
                                invite.status
                            )
                        }

                        pendingInviteAdapter.submitList(invites)

                        // Show/hide pending invites section
                        if (invites.isNotEmpty()) {
                            // The whole section, header included, is hidden when there are no
                            // invites rather than showing an empty list.
                            binding.pendingInvitesSection.visibility = View.VISIBLE
                            Debug.v("SocialLobby: Showing %d pending invite(s)", invites.size)
                        } else {
                            binding.pendingInvitesSection.visibility = View.GONE
                            Debug.v("SocialLobby: No pending invites to display")
                        }
                    }
                }

                launch {
                    // Observe UI state
                    socialLobbyViewModel.uiState.collect { state ->
                        when (state) {
                            // Nothing to show until the user document arrives.
                            is SocialLobbyViewModel.UiState.Loading -> {}
                            is SocialLobbyViewModel.UiState.Success -> {
                                // Only Success carries the user document, so the stats card is
                                // refreshed from this branch alone; Error is logged and never
                                // shown to the user.
                                updateUI(state.user)
                            }
                            is SocialLobbyViewModel.UiState.Error -> {
                                Debug.e("Social Lobby Error: ${state.message}")
                            }
                            is SocialLobbyViewModel.UiState.InviteSent -> {
                                // The remaining states are confirmations of actions started from
                                // the handlers above and each show a short toast.
                                Toast.makeText(activityContext, R.string.social_lobby_invite_sent, Toast.LENGTH_SHORT).show()
                            }
                            is SocialLobbyViewModel.UiState.InviteAccepted -> {
                                Toast.makeText(activityContext, R.string.social_lobby_invite_accepted, Toast.LENGTH_SHORT).show()
                            }
                            is SocialLobbyViewModel.UiState.InviteDeclined -> {
                                Toast.makeText(activityContext, R.string.social_lobby_invite_declined, Toast.LENGTH_SHORT).show()
                            }
                            is SocialLobbyViewModel.UiState.FriendRemoved -> {
                                Toast.makeText(activityContext, R.string.social_lobby_friend_removed, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Numbers go through the default-locale NumberFormat, so 12345 total questions appears as
     * "12,345" in a US locale, while the badge count is simply the size of the badges list.
     */
    private fun updateUI(user: SocialLobbyUser) {
        // Update user info
        binding.myStatsCard.myName.text = "${user.displayName} (${getString(R.string.social_lobby_me)})"

        // VIP badge
        binding.myStatsCard.vipBadge.visibility = if (user.isVip) View.VISIBLE else View.GONE

        // Stats
        binding.myStatsCard.practiceQuestionsToday.text =
            NumberFormat.getInstance().format(user.todaysPracticeQuestions)
        binding.myStatsCard.practiceQuestionsTotal.text =
            NumberFormat.getInstance().format(user.practiceQuestionsTotal)
        binding.myStatsCard.badgesCount.text = user.badges.size.toString()

        // Invite code
        binding.myStatsCard.inviteCodeText.text = user.inviteCode
    }
}

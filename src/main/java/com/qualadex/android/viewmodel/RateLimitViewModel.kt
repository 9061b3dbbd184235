/*
 * Decides whether a rate-limit indicator is shown and how many credits it reports. RepositoryImpl
 * builds a Data value from the rate limit and upgrade status helpers, and the base view model is
 * given that repository. In the companion, creationExtras stores the repository under a private
 * key, and createFromExtras reads it back from that key. getFactory returns the factory that
 * callers use together with those extras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.UserHelper.UpgradeStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class RateLimitViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<RateLimitViewModel.Data>()  {

    /**
     * The defaults describe the hidden state: not visible and zero credits.
     */
    data class Data(
        val visible: Boolean = false,
        val creditsRemaining: Int = 0
    )

    @Parcelize
    class RepositoryImpl : Repository<Data>, Parcelable {
        override suspend fun getData(context: Context): Data {
            val rateLimitEnabled = RateLimitHelper.isRateLimitEnabled(context)
            // Data is visible only when rate limiting is enabled and the upgrade status is one of
            // three values. Because && short-circuits, the status is never read while rate
            // limiting is off. For example, enabled with TRIAL_EXPIRED gives visible with the
            // current credit count. Enabled with any other status gives Data().
            return if (rateLimitEnabled && UserHelper.getUpgradeStatus(context).status.let {
                    (it == UpgradeStatus.Status.UPGRADE_AVAILABLE
                            || it == UpgradeStatus.Status.TRIAL_ACTIVE
                            || it == UpgradeStatus.Status.TRIAL_EXPIRED)
                }) {
                Data(
                    visible = true,
                    creditsRemaining = RateLimitHelper.getCurrentCredits(context)
                )
            } else {
                Data()
            }
        }
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): RateLimitViewModel = with(extras) {
            // The key lookup yields null if the extras were not built with creationExtras, and
            // that null becomes the repository.
            RateLimitViewModel(get(CREATIONS_EXTRA_REPOSITORY))
        }

        // Creation extras
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> { }

        // ViewModel initializer (all dependencies added to extras)
        private val Factory: ViewModelProvider.Factory = viewModelFactory {
            // The numeric argument is passed as it stands. The result is cast to the receiver
            // lambda type that initializer expects for RateLimitViewModel.
            initializer(ViewModelFactoryDispatcher(22) as CreationExtras.() -> RateLimitViewModel)
        }

        // Helper methods (put view model dependencies into extras)

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

        fun getFactory(): ViewModelProvider.Factory {
            return Factory
        }
    }
}

package com.qualadex.android.assistant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.serialization.Serializable

object Assistant {

    /**
     * A null limit is left unset, and a field missing from input decodes to null.
     */
    @Serializable
    data class RateLimitSafeguards(
        val maxCallsPerMinute: Int? = null,
        val maxCallsPerHour: Int? = null,
        val maxCallsPerDay: Int? = null,
    )

    data class ResponseResult(
        val success: Boolean,
        val message: String? = null,
    )

    /**
     * Declared as an object, so one shared instance exists process-wide rather than one per
     * ViewModelStore.
     */
    object SettingsViewModel : ViewModel() {
        @JvmStatic
        val shouldRecreate: MutableLiveData<Boolean> = MutableLiveData()
    }

    @Serializable
    data class Shortcut(
        val name: String? = null,
        val prompt: String? = null,
        val instructions: String? = null,
    ) {
        // A shortcut needs both a name and a prompt; instructions are optional.
        fun isValid(): Boolean {
            // An empty name or prompt fails the check just as null does; instructions are never
            // checked.
            return listOf(name, prompt).none { it.isNullOrEmpty() }
        }
    }
}

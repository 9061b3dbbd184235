package com.qualadex.android.assistant.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.qualadex.android.assistant.database.MiraRepository

/**
 * A factory for creating ViewModels that require a Repository or other custom dependencies via their constructor.
 * It centralizes the creation of Repositories and ViewModels for the Mira feature.
 *
 * @param application The application instance, required by some ViewModels.
 */
class MiraViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {

    /**
     * Creates the MiraRepository.
     */
    private fun createRepository(): MiraRepository {
        return MiraRepository(application)
    }

    /**
     * Creates a new instance of the given ViewModel class.
     *
     * @param modelClass The class of the ViewModel to create.
     * @return A new ViewModel instance.
     * @throws IllegalArgumentException if the ViewModel class is unknown to this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Lazy so the repository is built only when a known ViewModel class is requested; an
        // unknown class throws without creating one.
        val repository by lazy { createRepository() }

        return when {
            // Each call builds its own repository, so the two ViewModels never share an instance.
            modelClass.isAssignableFrom(MiraSharedViewModel::class.java) ->
                MiraSharedViewModel(repository) as T

            // isAssignableFrom means a request for a supertype shared by both classes would match
            // the first branch.
            modelClass.isAssignableFrom(MessageViewModel::class.java) ->
                MessageViewModel(application, repository) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}

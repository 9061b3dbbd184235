/*
 * Lets the user edit their first name in a single text field that is filled from the cached user
 * and focused with the keyboard open when the view is created. The edit is committed by
 * processUpdateName when the keyboard's Done action fires or the field loses focus. Committing
 * sends a PUT request and then updates and saves the local user. The companion's static handlers
 * take the fragment as an explicit argument so they can act on its binding from outside an
 * instance.
 */
package com.qualadex.android.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.annotation.Api
import com.qualadex.android.databinding.FragmentEditNameProfileBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient

class ProfileNameEditFragment : ProfileBaseFragment<FragmentEditNameProfileBinding>(FragmentEditNameProfileBinding::inflate) {
    /**
     * Returns early when the text equals the stored first name, so no request is sent for an
     * unchanged name (stored "Ann", field "Ann"); any difference, such as "Anna", continues to the
     * request.
     */
    private fun processUpdateName() {
        Debug.v()

        binding.textInputEditText.clearFocus()

        // TODO: Validation

        val inputText = binding.textInputEditText.text.toString()
        Debug.v("inputText: %s", inputText)

        if (inputText == userAsset.firstName) {
            Debug.v("no change")
            return
        }

        Debug.v("Updating name")

        // The new name goes into the query string encoded; the path comes from the Api annotation
        // on UserAsset.
        NetworkClient.Builder(activityContext)
            .method(NetworkClient.Method.PUT)
            .userAsset(userAsset)
            .url("https://backend.example/api/v3/${UserAsset::class.java.getAnnotation(Api::class.java)?.path}?user.first_name=${Uri.encode(inputText)}")
            .buildAndExecute()

        // The cached user takes the new name and is saved right after the request call; nothing
        // here reads a response from it.
        userAsset.firstName = inputText
        AssetHelper.saveUser(activityContext, userAsset)
    }

    fun hideKeyboard(editText: EditText) {
        Debug.v()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the EditText's own context and window token, with flags 0.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    override fun onViewCreated(viewFragment: View, savedInstanceState: Bundle?) {
        super.onViewCreated(viewFragment, savedInstanceState)
        Debug.v()

        // The field is filled before focus is requested and before the listeners are attached.
        updateNameView()

        binding.textInputEditText.apply {
            requestFocus()

            setOnEditorActionListener(BaseFragmentEditorActionListener(this@ProfileNameEditFragment, 1))

            onFocusChangeListener = BaseFragmentFocusListener(this@ProfileNameEditFragment, 2)
        }

        // showSoftInput needs a focused view, so this comes after requestFocus.
        showKeyboard()

        // Place the cursor at the end of the text
        binding.textInputEditText.post(FragmentRunnable2(this, 5))
    }

    fun showKeyboard() {
        Debug.v()
        val imm = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.textInputEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun updateNameView() {
        // A null first name shows as an empty field.
        binding.textInputEditText.setText(userAsset.firstName ?: "")
    }

    /**
     * Reloads the field from userAsset, replacing any text the user has typed but not committed.
     */
    override fun updateViews() {
        Debug.v()

        updateNameView()
    }

    companion object {
        @JvmStatic
        fun handleEditorAction(fragment: ProfileNameEditFragment, textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action is handled: it commits the name, hides the keyboard and returns
            // true to consume the event; any other action returns false and gets default handling.
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                Debug.v()
                fragment.processUpdateName()
                fragment.hideKeyboard(fragment.binding.textInputEditText)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun handleFocusChange(fragment: ProfileNameEditFragment, view: View?, hasFocus: Boolean) {
            // Gaining focus does nothing; only losing it commits the name.
            if (!hasFocus) {
                Debug.v()
                fragment.processUpdateName()
            }
        }

        @JvmStatic
        fun runDeferred(fragment: ProfileNameEditFragment) {
            // Moves the cursor to the end of the text, so "Ann" puts it at position 3; null text
            // falls back to 0.
            fragment.binding.textInputEditText.setSelection(fragment.binding.textInputEditText.text?.length ?: 0)
        }

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            return ProfileNameEditFragment().withNavigationArgs(navigationItemAsset)
        }
    }
}

/*
 * Shows the admin sign-in screen. When the view model already holds a session, it goes straight to
 * home. Otherwise it binds the layout, observes progress, error and sign-in state, and sends both
 * the button tap and the keyboard Done action to submit. submit checks the two fields locally and
 * passes them to AdminAuthViewModel.signIn. The result comes back only through the observed
 * LiveData, where a sign-in event navigates home and an error event shows a message.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.core.showMessage
import dev.qualeren.admin.databinding.AdminAuthFragmentBinding
import dev.qualeren.admin.di.AdminComponent

class AdminAuthFragment :
    ViewModelFragment<AdminAuthFragmentBinding>(R.layout.admin_auth_fragment) {

    private val viewModel: AdminAuthViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Уже вошли → сразу на главную.
        if (viewModel.hasSession) {
            // Returns before any observers are set or the binding is kept, so this view keeps no
            // binding.
            findNavController().navigate(R.id.action_admin_auth_to_home)
            return
        }

        val binding = AdminAuthFragmentBinding.bind(view)
        // Адрес сервера фиксирован; показываем его для информации.
        binding.serverLabel.text = getString(R.string.admin_server, "https://api.sample-host.example/")

        viewModel.progress.observe(viewLifecycleOwner) { inProgress ->
            binding.progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
            // Disabling the button while a request runs stops a second tap from starting another
            // sign-in.
            binding.btnSignIn.isEnabled = !inProgress
        }
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { showError(it) }
        }
        viewModel.signedIn.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled {
                findNavController().navigate(R.id.action_admin_auth_to_home)
            }
        }

        binding.btnSignIn.setOnClickListener { submit() }
        binding.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
                // Returning true marks Done as consumed, so the keyboard skips its default action;
                // any other action returns false and keeps it.
                true
            } else false
        }

        // submit reads the binding back and does nothing if it is null.
        this.binding = binding
    }

    private fun submit() {
        val binding = this.binding ?: return
        // Only the user name is trimmed, so "  admin " becomes "admin". The password is sent
        // exactly as typed, spaces included. A null Editable becomes an empty string here and then
        // fails the check below.
        val name = binding.username.text?.toString().orEmpty().trim()
        val pass = binding.password.text?.toString().orEmpty()
        if (name.isEmpty() || pass.isEmpty()) {
            showMessage(R.string.admin_auth_fill_required)
            return
        }
        viewModel.signIn(name, pass)
    }
}

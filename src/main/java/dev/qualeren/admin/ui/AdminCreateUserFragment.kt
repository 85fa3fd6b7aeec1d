/*
 * Builds the create-user form: a role spinner filled from a fixed list, text fields and a submit
 * button, all driven by the view model's LiveData. The canChooseRole value decides whether the
 * spinner or a hint is shown, and keeps submit disabled until the actor's own role has been
 * resolved. A click checks the fields locally, then hands everything, including the spinner's
 * role, to the view model. Its created event shows a message and leaves the screen.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import dev.qualeren.admin.AdminRoles
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.core.showMessage
import dev.qualeren.admin.databinding.AdminCreateUserFragmentBinding
import dev.qualeren.admin.di.AdminComponent

/**
 * Создание пользователя. Поле «Роль» видно только там, где его разрешают правила.
 */
class AdminCreateUserFragment : ViewModelFragment<AdminCreateUserFragmentBinding>(R.layout.admin_create_user_fragment) {

    private val viewModel: AdminCreateUserViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminCreateUserFragmentBinding.bind(view)

        // The list order fixes the spinner positions, and the click handler maps the selected
        // position back through this same list.
        val roles = listOf(AdminRoles.SURVEYOR, AdminRoles.VIEWER, AdminRoles.ADMIN, AdminRoles.SUPERADMIN)
        binding.roleSpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            roles.map { AdminRoles.title(it) },
        )

        viewModel.canChooseRole.observe(viewLifecycleOwner) { canChoose ->
            binding.roleLabel.isVisible = canChoose == true
            binding.roleSpinner.isVisible = canChoose == true
            binding.roleHint.isVisible = canChoose == false
            // Null means the own-role lookup has not finished yet, so submit stays off until it
            // does.
            binding.btnSubmit.isEnabled = canChoose != null
        }
        viewModel.progress.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        // Events are consumed once, so a recreated view does not show the same error or pop the
        // screen a second time.
        viewModel.error.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled { showError(it) } }
        viewModel.created.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled {
                showMessage(R.string.admin_users_created)
                findNavController().popBackStack()
            }
        }

        binding.btnSubmit.setOnClickListener {
            val username = binding.username.text?.toString().orEmpty().trim()
            val password = binding.password.text?.toString().orEmpty()
            // The username is trimmed but the password is not: " bob " with "abcd" fails, because
            // four characters are under the minimum of five.
            if (username.isEmpty() || password.length < 5) {
                showMessage(R.string.admin_create_fill_required)
                return@setOnClickListener
            }
            // An empty selection reports -1, and coercing it to 0 picks the first role instead of
            // indexing out of range.
            val chosenRole = roles[binding.roleSpinner.selectedItemPosition.coerceAtLeast(0)]
            viewModel.create(
                username = username,
                password = password,
                chosenRole = chosenRole,
                firstName = binding.firstName.text?.toString(),
                lastName = binding.lastName.text?.toString(),
            )
        }

        this.binding = binding
    }
}

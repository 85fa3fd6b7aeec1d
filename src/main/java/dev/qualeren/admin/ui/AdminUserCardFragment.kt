/*
 * Shows one managed user's admin card, loaded for the "userId" argument, and lets the actor freeze
 * or unfreeze the user, set a password, change the role, edit contacts and open the access scope
 * screen. The view model holds all state: the fragment observes its LiveData streams and sends
 * each action back with userId. Role and contacts controls depend on both the actor's role and the
 * loaded user, so both observers re-render them from the binding stored at the end of view setup.
 * The open contacts dialog is kept in a field so a save result or view destruction can close it.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dev.qualeren.admin.AdminRoles
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.core.showMessage
import dev.qualeren.admin.core.showToast
import dev.qualeren.admin.data.ProfileDisplay
import dev.qualeren.admin.databinding.AdminUserCardFragmentBinding
import dev.qualeren.admin.databinding.AdminUserContactsDialogBinding
import dev.qualeren.admin.di.AdminComponent

class AdminUserCardFragment : ViewModelFragment<AdminUserCardFragmentBinding>(R.layout.admin_user_card_fragment) {

    private val viewModel: AdminUserCardViewModel by viewModel()

    /**
     * Falls back to -1 when there are no arguments; the view model is asked to load only when the
     * key is present.
     */
    private val userId: Int get() = arguments?.getInt("userId") ?: -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = AdminUserCardFragmentBinding.bind(view)
        val context = requireContext()

        // Entries follow AdminRoles.ALL order, so a spinner position is also an index into ALL
        // when selecting and reading roles.
        val roleAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, AdminRoles.ALL.map { AdminRoles.title(it) })
        b.roleSpinner.adapter = roleAdapter

        viewModel.progress.observe(viewLifecycleOwner) { b.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.error.observe(viewLifecycleOwner) { it.getContentIfNotHandled { msg -> showError(msg) } }
        viewModel.actionDone.observe(viewLifecycleOwner) { it.getContentIfNotHandled { msg -> showMessage(msg) } }
        // The dialog stays open while saving, so the save result closes it before showing the
        // toast.
        viewModel.contactsSaved.observe(viewLifecycleOwner) { it.getContentIfNotHandled {
            contactsDialog?.dismiss()
            showToast(R.string.admin_card_contacts_saved)
        } }
        // The actor role and the user can arrive in either order, so both observers redraw the
        // role controls.
        viewModel.actorRole.observe(viewLifecycleOwner) { renderRoleControls() }

        viewModel.user.observe(viewLifecycleOwner) { user ->
            val profile = ProfileDisplay.fromUser(user)
            // Profile card: name heading, avatar, title and contact table.
            b.name.text = profile.name
            b.avatar.visibility = View.VISIBLE
            b.avatar.bind(profile)
            b.contactsHeading.visibility = View.VISIBLE
            // A null position hides the row instead of showing an empty line.
            b.position.visibility = if (profile.position == null) View.GONE else View.VISIBLE
            b.position.text = profile.position
            bindProfileRows(b.contactsRows, profile.rows)
            b.contactsEmpty.visibility = if (profile.rows.isEmpty()) View.VISIBLE else View.GONE
            b.username.text = user.username
            b.role.text = "${getString(R.string.admin_card_role)}: ${AdminRoles.title(user.role)}"
            b.status.text = "${getString(R.string.admin_card_status)}: ${getString(if (user.is_active) R.string.admin_status_active else R.string.admin_status_frozen)}"
            b.btnFreeze.text = getString(if (user.is_active) R.string.admin_card_freeze else R.string.admin_card_unfreeze)
            // The listener is rebound on each user update, so the captured is_active always
            // matches the status just shown.
            b.btnFreeze.setOnClickListener { viewModel.toggleFreeze(userId, user.is_active) }
            // A role missing from ALL gives indexOf -1, which is raised to 0 so the first entry is
            // selected.
            b.roleSpinner.setSelection(AdminRoles.ALL.indexOf(user.role).coerceAtLeast(0))
            renderRoleControls()
        }

        b.btnSetPassword.setOnClickListener {
            val pwd = b.newPassword.text?.toString().orEmpty()
            // A password of fewer than 5 characters, such as "abcd", is rejected here without a
            // request; the field is cleared only after a request is sent.
            if (pwd.length < 5) {
                showMessage(R.string.admin_card_password_too_short)
            } else {
                viewModel.setPassword(userId, pwd)
                b.newPassword.text?.clear()
            }
        }

        b.btnAccessScope.setOnClickListener {
            // Empty when the user has not loaded yet.
            val managedName = viewModel.user.value?.let { ProfileDisplay.userName(it) }.orEmpty()
            findNavController().navigate(
                R.id.action_user_card_to_access_scope,
                bundleOf("userId" to userId, "userName" to managedName)
            )
        }

        // Attached after layout so the initial selection doesn't trigger a role change.
        b.roleSpinner.post {
            b.roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    val newRole = AdminRoles.ALL[position]
                    val current = viewModel.user.value ?: return
                    // Comparing with the loaded role means a selection that matches the current
                    // role sends nothing; nothing happens before the user loads.
                    if (current.role != newRole) viewModel.changeRole(userId, newRole)
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        // Stored so renderRoleControls can reach the views when the observers fire later.
        binding = b

        if (arguments?.containsKey("userId") == true) viewModel.load(userId)
    }

    /**
     * Once the user is loaded, the role spinner is shown to actors who may assign roles and the
     * contacts edit button to actors who may manage users.
     */
    private fun renderRoleControls() {
        val b = binding ?: return
        val actor = viewModel.actorRole.value
        val target = viewModel.user.value
        b.roleSpinner.visibility =
            if (target != null && actor in AdminRoles.CAN_ASSIGN_ROLES) View.VISIBLE else View.GONE
        b.btnEditContacts.visibility =
            if (target != null && actor in AdminRoles.CAN_MANAGE_USERS) View.VISIBLE else View.GONE
        // Re-setting the listener on each render replaces the previous one, so a click opens only
        // one dialog.
        b.btnEditContacts.setOnClickListener { showContactsDialog() }
    }

    /**
     * The dialog currently on screen, or null once it is dismissed.
     */
    private var contactsDialog: AlertDialog? = null

    private fun showContactsDialog() {
        val target = viewModel.user.value ?: return
        // Fields start from the loaded user, with null values shown as empty text.
        val d = AdminUserContactsDialogBinding.inflate(layoutInflater)
        d.editMiddleName.setText(target.middle_name.orEmpty())
        d.editPhone.setText(target.phone.orEmpty())
        d.editInternal.setText(target.phone_internal.orEmpty())
        d.editCity.setText(target.city.orEmpty())

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.admin_card_contacts_edit)
            .setView(d.root)
            .setPositiveButton(R.string.admin_card_contacts_save, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create()
        // The positive button keeps the dialog open while saving; it is dismissed once contacts
        // are saved, or right away when nothing changed.
        dialog.setOnShowListener {
            // Dialog buttons exist only after the dialog is shown, so the listener that replaces
            // the default dismissing click is attached here.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                // Compares the input against the latest loaded user and falls back to the snapshot
                // taken when the dialog opened.
                val current = viewModel.user.value ?: target
                val patch = ProfileDisplay.contactsPatch(
                    current,
                    d.editMiddleName.text?.toString().orEmpty(),
                    d.editPhone.text?.toString().orEmpty(),
                    d.editInternal.text?.toString().orEmpty(),
                    d.editCity.text?.toString().orEmpty()
                )
                if (patch == null) dialog.dismiss() else viewModel.saveContacts(userId, patch)
            }
        }
        // The identity check keeps a late dismissal of an older dialog from clearing the reference
        // to a newer one.
        dialog.setOnDismissListener { if (contactsDialog === dialog) contactsDialog = null }
        contactsDialog = dialog
        dialog.show()
    }

    override fun onDestroyView() {
        // Closes the dialog with the view so it does not outlive the views its callbacks use.
        contactsDialog?.dismiss()
        contactsDialog = null
        super.onDestroyView()
    }
}

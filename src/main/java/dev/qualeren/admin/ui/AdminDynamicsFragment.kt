/*
 * Shows the paired measurements of one chosen object together with their change, and lets the user
 * choose the object in a child picker dialog. All state lives in the view model: the fragment
 * observes its progress, error, label and pairs and redraws from them. Both routes to an object,
 * the picker result and the arguments, end in loadObject. Whether the empty message shows depends
 * on both progress and pairs, so each of those two observers decides it again.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.databinding.AdminDynamicsFragmentBinding
import dev.qualeren.admin.di.AdminComponent

/**
 * «Было|Стало» и дельта из двух замеров по объекту.
 * Выбор объекта — через [AdminObjectPickerFragment];
 * объект из аргументов подставляется сразу.
 */
class AdminDynamicsFragment :
    ViewModelFragment<AdminDynamicsFragmentBinding>(R.layout.admin_dynamics_fragment) {

    private val viewModel: AdminDynamicsViewModel by viewModel()
    private val adapter = AdminDynamicsPairAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach, before onViewCreated observes the view model.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminDynamicsFragmentBinding.bind(view)
        binding.objectLabel.text = getString(R.string.admin_dynamics_no_object)
        binding.pairsList.layoutManager = LinearLayoutManager(requireContext())
        binding.pairsList.adapter = adapter
        // The picker is shown as a child fragment, so its result comes back through
        // childFragmentManager to the listener registered below.
        binding.btnPickObject.setOnClickListener {
            AdminObjectPickerFragment.newInstance()
                .show(childFragmentManager, "object_picker")
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it
            // The pairs arrive while the load still counts as running, so the empty state is decided again when it ends.
            binding.emptyView.isVisible = !it && viewModel.pairs.value.isNullOrEmpty()
        }
        // getContentIfNotHandled runs the block only for an event not yet handled, so an error
        // already shown is not shown again when the view is created anew.
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { showError(it) }
        }
        viewModel.objectLabel.observe(viewLifecycleOwner) { label ->
            binding.objectLabel.text = label ?: getString(R.string.admin_dynamics_no_object)
        }
        viewModel.pairs.observe(viewLifecycleOwner) { pairs ->
            adapter.submitList(pairs)
            // Во время загрузки списка нет — не мигаем сообщением «нет данных».
            binding.emptyView.isVisible =
                pairs.isEmpty() && viewModel.progress.value != true
            // The label is set in loadObject before the fetch starts, so a null label here means
            // no object has been chosen. This is the case for the initial empty list.
            binding.emptyView.text = if (viewModel.objectLabel.value == null)
                getString(R.string.admin_dynamics_no_object)
            else getString(R.string.admin_dynamics_empty)
        }
        this.binding = binding

        // The listener is tied to viewLifecycleOwner, so it is removed with the view and
        // registered again on each onViewCreated.
        childFragmentManager.setFragmentResultListener(
            AdminObjectPickerFragment.RESULT_KEY, viewLifecycleOwner
        ) { _, bundle ->
            val kind = runCatching {
                // A missing kind becomes "", and valueOf throws on it or on any unknown name.
                // runCatching turns that into null, and the result is then ignored.
                ObjectKind.valueOf(bundle.getString(AdminObjectPickerFragment.ARG_KIND) ?: "")
            }.getOrNull() ?: return@setFragmentResultListener
            val id = bundle.getInt(AdminObjectPickerFragment.ARG_OBJECT_ID)
            val number = bundle.getString(AdminObjectPickerFragment.ARG_OBJECT_NUMBER).orEmpty()
            val station = bundle.getString(AdminObjectPickerFragment.ARG_STATION_NAME).orEmpty()
            // With number "12" the head is "title № 12"; with a blank number it falls back to the
            // id, e.g. "title №7" with no space.
            val head = if (number.isNotBlank()) "${kind.title} № $number" else "${kind.title} №$id"
            // A non-blank station is appended after " · ", e.g. "title № 12 · station".
            val label = if (station.isNotBlank()) "$head · $station" else head
            viewModel.loadObject(kind, id, label)
        }

        // Объект, переданный в аргументах.
        val prefillKind = runCatching {
            ObjectKind.valueOf(arguments?.getString("prefillObjectKind") ?: "")
        }.getOrNull()
        // A missing id reads as -1, and the check below then skips the prefill.
        val prefillId = arguments?.getInt("prefillObjectId", -1) ?: -1
        // The prefill runs only while the view model has no label, so a label already set, for
        // example by an earlier pick, is not replaced with the argument object.
        if (prefillKind != null && prefillId >= 0 && viewModel.objectLabel.value == null) {
            // A missing or blank label falls back to "title №id".
            val label = arguments?.getString("prefillLabel")
                ?.takeIf { it.isNotBlank() } ?: "${prefillKind.title} №$prefillId"
            viewModel.loadObject(prefillKind, prefillId, label)
        }
    }
}

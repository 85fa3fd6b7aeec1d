package dev.qualeren.admin.core

import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import javax.inject.Inject

/**
 * Экран с view model из фабрики, которую внедряет AdminComponent в onAttach.
 */
abstract class ViewModelFragment<B : ViewBinding>(@LayoutRes contentLayoutId: Int) :
    ViewBindingFragment<B>(contentLayoutId) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** View model этого экрана; фабрика читается при первом обращении, после inject. */
    protected inline fun <reified VM : ViewModel> viewModel(): Lazy<VM> =
        viewModels(factoryProducer = { viewModelFactory })
}

package dev.qualeren.admin.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import timber.log.Timber

abstract class ViewBindingFragment<V : ViewBinding> : BaseFragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Set only while a view exists; it becomes null after the view is destroyed, so callers must
     * null-check it.
     */
    var binding: V? = null
        protected set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        super.onCreateView(inflater, container, savedInstanceState)

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the binding after pending view work has run.
        view?.post {
            Timber.d("binding release ${binding?.javaClass?.kotlin?.simpleName}")
            binding = null
        }
    }
}

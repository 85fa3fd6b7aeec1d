package dev.qualeren.admin.core

import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
        // Release the binding after pending work on the main thread has run. The main looper
        // runs it even when the view is already detached, where view.post would never run.
        Handler(Looper.getMainLooper()).post {
            Timber.d("binding release ${binding?.javaClass?.kotlin?.simpleName}")
            binding = null
        }
    }
}

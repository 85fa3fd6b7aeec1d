package dev.qualeren.admin.core

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Общий предок для экранов админки.
 */
abstract class BaseFragment : Fragment {
    /** Без лейаута в конструкторе. */
    constructor() : super()

    /** С лейаутом, который надувается по умолчанию. */
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}

/*
 * Shows one photo full screen with its caption, a close button and a share button that sends the
 * photo's URL as text. newInstance puts the URL and caption into the arguments, and onCreateView
 * reads them back with requireArguments, so the fragment has to be created through newInstance.
 * The view binding is kept only between onCreateView and onDestroyView.
 */
package dev.qualeren.admin.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import dev.qualeren.admin.databinding.AdminPhotoViewerFragmentBinding

class AdminPhotoViewerFragment : DialogFragment() {

    private var binding: AdminPhotoViewerFragmentBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // The window feature is requested here because it has to be set before the dialog gets its
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val b = AdminPhotoViewerFragmentBinding.inflate(inflater, container, false)
        binding = b

        val url = requireArguments().getString(ARG_URL)
        b.caption.text = requireArguments().getString(ARG_CAPTION).orEmpty()

        // A null URL leaves the image empty, and the share button then does nothing.
        if (url != null) Glide.with(b.photoView).load(url).into(b.photoView)

        b.closeButton.setOnClickListener { dismiss() }
        b.shareButton.setOnClickListener {
            if (url != null) {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, url)
                }
                // The chooser has a null title, and only the link is shared, not the image itself.
                startActivity(Intent.createChooser(intent, null))
            }
        }

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding on to a destroyed view while the
        // fragment itself stays alive.
        binding = null
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_CAPTION = "caption"

        fun newInstance(url: String?, caption: String) = AdminPhotoViewerFragment().apply {
            arguments = bundleOf(ARG_URL to url, ARG_CAPTION to caption)
        }
    }
}

/*
 * Shows a user's avatar by loading the profile's image URL through Glide with a circle crop. It
 * falls back to an InitialsDrawable built from the profile's initials. bind can be called again on
 * the same view. When the URL is blank, any earlier Glide request is cleared before the
 * placeholder is set, so a late load cannot replace it.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import dev.qualeren.admin.R
import dev.qualeren.admin.data.ProfileView

/**
 * Profile avatar: a circle images can be loaded into, falling back to the
 * initials placeholder.
 */
class AvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    init {
        scaleType = ImageView.ScaleType.FIT_XY
        // Until bind runs, the view shows the "?" circle.
        setImageDrawable(placeholder("?"))
    }

    /** Render from a user profile, or the "?" placeholder when there is none. */
    fun bind(profile: ProfileView?) {
        // One drawable serves as the loading, error and no-URL image, so all three states look
        // alike.
        val placeholder = placeholder(profile?.initials ?: "?")
        val url = profile?.avatarUrl
        if (url.isNullOrBlank()) {
            Glide.with(this).clear(this)
            setImageDrawable(placeholder)
        } else {
            Glide.with(this)
                .load(url)
                .circleCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .into(this)
        }
        // With no profile, the description is null.
        contentDescription = profile?.let {
            context.getString(R.string.admin_profile_avatar, it.name)
        }
    }

    private fun placeholder(initials: String) = InitialsDrawable(
        initials,
        fill = ContextCompat.getColor(context, R.color.color_accent_subtle),
        ink = ContextCompat.getColor(context, R.color.colorPrimary),
    )
}

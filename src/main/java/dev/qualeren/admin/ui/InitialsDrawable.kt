/*
 * Draws a filled circle sized to the smaller side of its bounds, with the text centered in it at
 * 40% of that side. Alpha and color filter go to both paints, so the circle and the letters fade
 * and tint together.
 */
package dev.qualeren.admin.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A circle with the person's initials.
 *
 * Bold system letters, centered vertically by the text metrics rather than
 * by the Canvas baseline.
 */
class InitialsDrawable(
    private val text: String,
    fill: Int,
    ink: Int,
) : Drawable() {

    private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fill }

    private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ink
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        // Using the smaller side keeps the circle inside non-square bounds.
        val size = minOf(bounds.width(), bounds.height()).toFloat()
        // Empty or zero-size bounds draw nothing.
        if (size <= 0f) return
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()

        canvas.drawCircle(cx, cy, size / 2f, circle)

        // For example, bounds of 100 px give letters 40 px tall.
        letters.textSize = size * 0.4f
        // ascent is negative and descent positive, so with an ascent of -30 and a descent of 8,
        // the baseline is cy + 11, which centers the glyph box on cy.
        val baseline = cy - (letters.descent() + letters.ascent()) / 2
        canvas.drawText(text, cx, baseline, letters)
    }

    override fun setAlpha(alpha: Int) {
        circle.alpha = alpha
        letters.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circle.colorFilter = colorFilter
        letters.colorFilter = colorFilter
    }

    /**
     * The area outside the circle stays transparent, so the drawable always reports itself as
     * translucent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

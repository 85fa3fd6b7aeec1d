/*
 * Image view that zooms by pinch or double tap and pans by dragging once zoomed. Both gesture
 * detectors see every touch and edit one shared matrix, while scaleFactor holds the total zoom
 * between 1 and 5. applyMatrix clamps the matrix scale and pushes it to the view, and resetZoom
 * returns to no zoom.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlin.ranges.coerceIn

class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val matrixValues = FloatArray(9)
    private val zoomMatrix = Matrix()
    /**
     * Total zoom, read by pan and double tap to tell whether the image is zoomed in.
     */
    private var scaleFactor = 1.0f
    /** Пределы масштаба. */
    private val minScale = 1.0f
    private val maxScale = 5.0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val prev = scaleFactor
            val delta = detector.scaleFactor
            scaleFactor = (scaleFactor * delta).coerceIn(minScale, maxScale)
            // Applies only the step that survived the clamp: at 4.0, a pinch delta of 1.5 gives
            // 5.0, so factor is 1.25, not 1.5.
            val factor = scaleFactor / prev
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scaleFactor > minScale) { // Прокрутка только если приблизили
                zoomMatrix.postTranslate(-distanceX, -distanceY)
                applyMatrix()
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Двойное нажатие переключает между исходным масштабом и приближением в 2.5 раза
            scaleFactor = if (scaleFactor > minScale) minScale else 2.5f
            // Reset first so the 2.5 zoom is absolute around the tap point rather than stacked on
            // the current matrix, and any pan is cleared.
            zoomMatrix.reset()
            if (scaleFactor > minScale) {
                zoomMatrix.postScale(scaleFactor, scaleFactor, e.x, e.y)
            }
            applyMatrix()
            return true
        }
    })

    init {
        // MATRIX scale type is needed, or the view ignores imageMatrix.
        this.scaleType = ImageView.ScaleType.MATRIX
        this.imageMatrix = zoomMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true
    }

    private fun applyMatrix() {
        zoomMatrix.getValues(matrixValues)
        // Ограничение зума
        matrixValues[Matrix.MSCALE_X] = Math.max(minScale, Math.min(maxScale, matrixValues[Matrix.MSCALE_X]))
        matrixValues[Matrix.MSCALE_Y] = Math.max(minScale, Math.min(maxScale, matrixValues[Matrix.MSCALE_Y]))
        zoomMatrix.setValues(matrixValues)
        this.imageMatrix = zoomMatrix
    }
    
    fun resetZoom() {
        scaleFactor = minScale
        zoomMatrix.reset()
        this.imageMatrix = zoomMatrix
    }
}

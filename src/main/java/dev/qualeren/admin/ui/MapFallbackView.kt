package dev.qualeren.admin.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * Plain Canvas-drawn grid fallback for the Map tab.
 *
 *  - Points are projected linearly into the view bounds and binned into
 *    square cells of cellSizePx; each non-empty cell is drawn as one dot.
 *  - Clusters with measurements are coloured by whether any of them has a
 *    photo; the others use a neutral fill, with a count label when larger
 *    than one.
 *  - Tapping near a cluster fires onClusterClick.
 */
class MapFallbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    data class Point(val id: Int, val lat: Double, val lon: Double, val photo: Boolean? = null)

    /** A binned bucket of points drawn as a single dot. */
    data class Cluster(
        val x: Float,
        val y: Float,
        val count: Int,
        val ids: List<Int>,
        val measurements: Int = 0,
        val photos: Int = 0,
    )

    private var points: List<Point> = emptyList()
    private var clusters: List<Cluster> = emptyList()
    private var minLat = 0.0
    private var maxLat = 0.0
    private var minLon = 0.0
    private var maxLon = 0.0

    /** Bucket size in px. Smaller = more clusters = finer positions. */
    private val cellSizePx: Float = 56f

    /** Callback fired on tap of a cluster. */
    var onClusterClick: ((Cluster) -> Unit)? = null

    private val bgPaint = Paint().apply { color = Color.parseColor("#F6F8FA") }
    private val borderPaint = Paint().apply {
        color = Color.parseColor("#C9D1DB")
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }
    private val clusterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5A6472") // neutral slate for multi-point clusters
        style = Paint.Style.FILL
    }
    private val clusterTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 28f
        isFakeBoldText = true
    }
    private val singlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5A6472")
        style = Paint.Style.FILL
    }
    private val measurementPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    fun setPoints(newPoints: List<Point>) {
        points = newPoints
        // An empty list keeps the previous bounds. Nothing is drawn in that case because
        // recomputeClusters clears the clusters.
        if (points.isNotEmpty()) {
            minLat = points.minOf { it.lat }
            maxLat = points.maxOf { it.lat }
            minLon = points.minOf { it.lon }
            maxLon = points.maxOf { it.lon }
        }
        recomputeClusters()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recomputeClusters()
    }

    private fun project(lat: Double, lon: Double): Pair<Float, Float> {
        val w = width.toFloat().coerceAtLeast(1f)
        val h = height.toFloat().coerceAtLeast(1f)
        // A span under 1e-4 falls back to 1.0, so a single point or points on one line of latitude
        // don't divide by zero. They land at the left or bottom padded edge.
        val latSpan = (maxLat - minLat).takeIf { it > 1e-4 } ?: 1.0
        val lonSpan = (maxLon - minLon).takeIf { it > 1e-4 } ?: 1.0
        val pad = 32f
        val x = ((lon - minLon) / lonSpan).toFloat() * (w - 2 * pad) + pad
        // Screen y grows downward, so the fraction is flipped to put higher latitudes at the top.
        val y = (1f - ((lat - minLat) / latSpan).toFloat()) * (h - 2 * pad) + pad
        return x to y
    }

    /** Group points by the cellSizePx bucket they fall into. Recomputed on
     *  every size / point-set change. */
    private fun recomputeClusters() {
        // Before layout the size is 0. onSizeChanged recomputes the clusters once real bounds
        // exist.
        if (points.isEmpty() || width == 0 || height == 0) {
            clusters = emptyList(); return
        }
        val grid = HashMap<Long, MutableList<Point>>()
        for (p in points) {
            val (x, y) = project(p.lat, p.lon)
            // Rounding puts cell boundaries halfway between multiples of cellSizePx. For example,
            // x = 83 gives 1.48, which rounds to cell 1, the same cell as x = 56.
            val cx = (x / cellSizePx).roundToInt()
            val cy = (y / cellSizePx).roundToInt()
            // Packs cx into the high 32 bits and cy into the low 32. The mask stops a negative cy
            // from sign-extending over cx, so every (cx, cy) pair gets its own key.
            val key = (cx.toLong() shl 32) or (cy.toLong() and 0xffffffffL)
            grid.getOrPut(key) { mutableListOf() }.add(p)
        }
        clusters = grid.values.map { members ->
            // Cluster position = projected average of the members' coordinates.
            val avgLat = members.sumOf { it.lat } / members.size
            val avgLon = members.sumOf { it.lon } / members.size
            val (cx, cy) = project(avgLat, avgLon)
            Cluster(
                cx, cy, members.size, members.map { it.id },
                members.count { it.photo != null },
                members.count { it.photo == true },
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        canvas.drawRect(1f, 1f, width - 1f, height - 1f, borderPaint)
        if (points.isEmpty()) return

        val maxCount = clusters.maxOfOrNull { it.count } ?: 1
        for (c in clusters) {
            val paint = if (c.measurements == 0) {
                if (c.count == 1) singlePaint else clusterPaint
            } else {
                // The one shared paint is recoloured for each cluster. This works because each
                // circle is drawn before the next recolour.
                measurementPaint.color = if (c.photos > 0) TileMapView.COLOR_PHOTO
                                         else TileMapView.COLOR_NO_PHOTO
                measurementPaint
            }
            when {
                c.count == 1 -> {
                    val r = 6f
                    canvas.drawCircle(c.x, c.y, r, paint)
                }
                else -> {
                    // Scale radius 14..34 based on count relative to the peak.
                    val frac = c.count.toFloat() / maxCount
                    // A cluster with 5 points against a peak of 10 gets r = 24. The largest
                    // cluster always gets 34.
                    val r = 14f + (20f * frac)
                    canvas.drawCircle(c.x, c.y, r, paint)
                    // centred count label
                    val text = c.count.toString()
                    // ascent is negative, so this shifts the baseline down to centre the glyphs
                    // vertically on c.y.
                    val ty = c.y - (clusterTextPaint.ascent() + clusterTextPaint.descent()) / 2
                    canvas.drawText(text, c.x, ty, clusterTextPaint)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Find the nearest cluster within a 44-px tap radius.
            val tapRadiusSquared = 44f * 44f
            val hit = clusters.minByOrNull { c ->
                val dx = c.x - event.x; val dy = c.y - event.y
                dx * dx + dy * dy
            }
            if (hit != null) {
                val dx = hit.x - event.x; val dy = hit.y - event.y
                if (dx * dx + dy * dy <= tapRadiusSquared) {
                    onClusterClick?.invoke(hit)
                    performClick()
                }
            }
        }
        // Every event is consumed, including ACTION_DOWN, so that ACTION_UP is delivered here.
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}

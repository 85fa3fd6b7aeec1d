/*
 * Draws a slippy map of web tiles with coloured point markers and reports taps on those markers.
 * Every setter and size change funnels into recenter, which fixes the centre and zoom, then calls
 * requestTiles and invalidate. Tile downloads run on OkHttp threads and post their results back to
 * the main thread. There they fill the tiles cache, keyed by the full tile URL, which onDraw reads
 * for the same visible tiles. A shared failure flag stops every later download after the first
 * failed tile.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import dev.qualeren.admin.BuildConfig
import dev.qualeren.admin.util.serverUrl
import java.io.IOException
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Web-map tile view of the Map tab.
 *
 *  - Tiles for the centre and zoom come from [BuildConfig.MAP_TILE_URL_TEMPLATE]; the railway
 *    overlay from [BuildConfig.MAP_OVERLAY_URL_TEMPLATE] is drawn over them at [overlayAlpha].
 *    [layer] picks which of the two are drawn. URLs go through the `admin.server` setting.
 *  - Points are drawn over a plain background, so they show while tiles load or when they fail.
 *    Stations (photo == null) are slate dots, measurements [COLOR_PHOTO] / [COLOR_NO_PHOTO].
 *  - Without [focus] the view fits all points; a tap near a point fires [onPointClick].
 *  - The first tile that can't be loaded fires [onTilesUnavailable] once and stops loading.
 */
class TileMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * templates maps the layers to URL templates: SCHEME draws only the overlay template,
     * SATELLITE only the base tile template, and BOTH draws the base first with the overlay on
     * top.
     */
    enum class Layer { SCHEME, SATELLITE, BOTH }

    /**
     * A layer change can need tiles from another template, so tiles are requested before
     * redrawing.
     */
    var layer: Layer = Layer.SCHEME
        set(value) { field = value; requestTiles(); invalidate() }

    /** Opacity of the overlay tiles, 0..1. */
    var overlayAlpha: Float = 0.6f
        set(value) { field = value; invalidate() }

    /** Centre (lat to lon) at [FOCUS_ZOOM]; null fits the points. */
    var focus: Pair<Double, Double>? = null
        set(value) { field = value; recenter() }

    /**
     * Both callbacks run on the main thread: taps come from onTouchEvent, and failures are posted
     * from the network callbacks.
     */
    var onPointClick: ((MapFallbackView.Point) -> Unit)? = null
    var onTilesUnavailable: (() -> Unit)? = null

    private var points: List<MapFallbackView.Point> = emptyList()
    /**
     * Zoom stays at 2 until recenter sets it; it ranges from 1 to FOCUS_ZOOM.
     */
    private var zoom = 2
    /** Centre in normalised Web Mercator units (0..1). */
    private var centerX = 0.5
    private var centerY = 0.5

    /**
     * Bitmaps are keyed by the full URL, so the same x and y at another zoom or template never
     * collide.
     */
    private val tiles = HashMap<String, Bitmap>()
    /**
     * Holds URLs that are in flight, so each tile is requested only once until it succeeds or
     * fails.
     */
    private val pending = HashSet<String>()
    /**
     * Once set, requestTiles does nothing for the rest of the view's life; nothing shown here
     * clears it.
     */
    private var tilesFailed = false

    private val bgPaint = Paint().apply { color = Color.parseColor("#EEF1F4") }
    private val tilePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val stationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#5A6472") }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    fun setPoints(newPoints: List<MapFallbackView.Point>) {
        points = newPoints
        recenter()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recenter()
    }

    /**
     * Focus takes precedence over fitting. With no focus, no points or a view not yet measured,
     * the centre and zoom keep their previous values.
     */
    private fun recenter() {
        val f = focus
        if (f != null) {
            // Pair.second is the longitude and Pair.first the latitude.
            centerX = mercX(f.second); centerY = mercY(f.first); zoom = FOCUS_ZOOM
        } else if (points.isNotEmpty() && width > 0 && height > 0) {
            val minX = points.minOf { mercX(it.lon) }; val maxX = points.maxOf { mercX(it.lon) }
            val minY = points.minOf { mercY(it.lat) }; val maxY = points.maxOf { mercY(it.lat) }
            centerX = (minX + maxX) / 2; centerY = (minY + maxY) / 2
            // The deepest zoom at which every point stays inside the padded view.
            zoom = (FOCUS_ZOOM downTo 1).firstOrNull { z ->
                val scale = TILE * (1 shl z)
                (maxX - minX) * scale <= width - 2 * PAD && (maxY - minY) * scale <= height - 2 * PAD
            } ?: 1
        }
        requestTiles()
        invalidate()
    }

    private fun templates(): List<String> = when (layer) {
        Layer.SCHEME -> listOf(BuildConfig.MAP_OVERLAY_URL_TEMPLATE)
        Layer.SATELLITE -> listOf(BuildConfig.MAP_TILE_URL_TEMPLATE)
        Layer.BOTH -> listOf(BuildConfig.MAP_TILE_URL_TEMPLATE, BuildConfig.MAP_OVERLAY_URL_TEMPLATE)
    }

    /** Visible tiles as (x, y, screen left, screen top); x wraps round the globe. */
    private fun visibleTiles(): List<IntArray> {
        // left and top are the world-pixel coordinates of the view's top-left corner at this zoom.
        val n = 1 shl zoom
        val scale = TILE * n
        val left = centerX * scale - width / 2.0
        val top = centerY * scale - height / 2.0
        val out = mutableListOf<IntArray>()
        for (ty in floor(top / TILE).toInt()..floor((top + height) / TILE).toInt()) {
            // Rows beyond the poles are skipped; only columns wrap.
            if (ty < 0 || ty >= n) continue
            for (tx in floor(left / TILE).toInt()..floor((left + width) / TILE).toInt()) {
                // The double modulo keeps negative columns in range: tx −1 with n 4 gives ((−1 %
                // 4) + 4) % 4 = 3. The screen position uses the unwrapped tx, so that tile is
                // drawn just left of the seam.
                out += intArrayOf(((tx % n) + n) % n, ty, (tx * TILE - left).toInt(), (ty * TILE - top).toInt())
            }
        }
        return out
    }

    /**
     * Placeholders are filled first, then serverUrl may swap the scheme, host and port.
     */
    private fun tileUrl(template: String, x: Int, y: Int): String = serverUrl(
        template.replace("{z}", zoom.toString()).replace("{x}", x.toString()).replace("{y}", y.toString())
    )

    private fun requestTiles() {
        // Before the view is measured, visibleTiles would have nothing meaningful to return, so
        // onSizeChanged's recenter makes the first real request.
        if (tilesFailed || width == 0 || height == 0) return
        for (template in templates()) for (t in visibleTiles()) {
            val url = tileUrl(template, t[0], t[1])
            // Skips URLs already cached; pending.add returns false for a URL already in flight.
            if (url in tiles || !pending.add(url)) continue
            client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Callbacks arrive on OkHttp threads, so the maps and invalidate are touched
                    // only after post brings the work to the main thread.
                    post { onTileFailed(url) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response. A failed status or a body that BitmapFactory cannot
                    // decode yields null, which counts as a tile failure.
                    val bitmap = response.use { r ->
                        if (r.isSuccessful) r.body?.byteStream()?.let(BitmapFactory::decodeStream) else null
                    }
                    post { if (bitmap == null) onTileFailed(url) else { pending -= url; tiles[url] = bitmap; invalidate() } }
                }
            })
        }
    }

    /**
     * The URL leaves pending on every failure, but onTilesUnavailable fires only for the first
     * one.
     */
    private fun onTileFailed(url: String) {
        pending -= url
        if (tilesFailed) return
        tilesFailed = true
        onTilesUnavailable?.invoke()
    }

    /**
     * The offset from the centre in world pixels, shifted by half the view so the centre lands
     * mid-screen.
     */
    private fun screenX(lon: Double) = ((mercX(lon) - centerX) * TILE * (1 shl zoom) + width / 2.0).toFloat()
    private fun screenY(lat: Double) = ((mercY(lat) - centerY) * TILE * (1 shl zoom) + height / 2.0).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        for (template in templates()) {
            // Only the overlay template is dimmed: the default 0.6 gives alpha 153, and base tiles
            // stay fully opaque.
            tilePaint.alpha = if (template == BuildConfig.MAP_OVERLAY_URL_TEMPLATE) (overlayAlpha * 255).toInt() else 255
            for (t in visibleTiles()) {
                // Tiles not yet cached are simply skipped, so the background shows through until
                // they arrive.
                tiles[tileUrl(template, t[0], t[1])]?.let { canvas.drawBitmap(it, t[2].toFloat(), t[3].toFloat(), tilePaint) }
            }
        }
        for (p in points) {
            // pointPaint is shared between markers, so its colour is reset for each one before
            // drawing.
            val paint = when (p.photo) {
                null -> stationPaint
                true -> pointPaint.apply { color = COLOR_PHOTO }
                false -> pointPaint.apply { color = COLOR_NO_PHOTO }
            }
            val x = screenX(p.lon); val y = screenY(p.lat)
            canvas.drawCircle(x, y, 7f, paint)
            // A white ring of the same radius is drawn after the fill to separate overlapping
            // markers.
            canvas.drawCircle(x, y, 7f, outlinePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The nearest point within a 44-px tap radius.
            val hit = points.minByOrNull { dist2(it, event) }
            // Squared distances avoid a square root: 44 × 44 = 1936 px².
            if (hit != null && dist2(hit, event) <= 44f * 44f) {
                onPointClick?.invoke(hit)
                performClick()
            }
        }
        // Always consuming the event is what keeps ACTION_UP coming after ACTION_DOWN.
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    private fun dist2(p: MapFallbackView.Point, e: MotionEvent): Float {
        val dx = screenX(p.lon) - e.x; val dy = screenY(p.lat) - e.y
        return dx * dx + dy * dy
    }

    companion object {
        /** Measurement with at least one photo. */
        val COLOR_PHOTO: Int = Color.parseColor("#2E7D32")
        /** Measurement without photos. */
        val COLOR_NO_PHOTO: Int = Color.parseColor("#E65100")

        private const val TILE = 256
        private const val PAD = 32
        private const val FOCUS_ZOOM = 16

        /**
         * One OkHttp client is shared by every TileMapView and created on first use.
         */
        private val client by lazy { OkHttpClient() }

        /**
         * Maps −180..180 to 0..1: longitude 0 gives 0.5.
         */
        private fun mercX(lon: Double) = (lon + 180.0) / 360.0

        private fun mercY(lat: Double): Double {
            // Clamping keeps tan and cos finite near the poles and holds y within 0..1. Latitude 0
            // gives ln(1) = 0 and so y = 0.5.
            val r = lat.coerceIn(-85.0511, 85.0511) * PI / 180.0
            return (1.0 - ln(tan(r) + 1.0 / cos(r)) / PI) / 2.0
        }
    }
}

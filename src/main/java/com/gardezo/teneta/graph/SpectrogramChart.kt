/*
 * Draws a scrolling waterfall spectrogram. Each call to updateSpectrogramRow moves the stored
 * bitmap down one pixel and paints a new top row. Each sample is coloured by its RSSI between an
 * adjustable lower threshold and MAX_RSSI. onDraw only copies that bitmap to the canvas. The
 * bitmap is created on the first update, or replaced blank whenever the view size changes, so
 * earlier rows are lost on resize.
 */
package com.gardezo.teneta.graph

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.createBitmap
import com.gardezo.teneta.MAX_RSSI
import com.gardezo.teneta.R
import com.gardezo.teneta.getCol
import timber.log.Timber

class SpectrogramChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var spectrogramBitmap: Bitmap? = null
    private val paint = Paint()
    /**
     * Lower end of the colour scale: values at or below it get the lowest colour.
     */
    private var rssiThresholdMin: Int = -100
    private var currentRow = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        spectrogramBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
        }
    }

    fun updateSpectrogramRow(newDataRow: List<Int>) {
        // An empty row would make coerceIn(0, -1) below throw, so it is ignored.
        if (newDataRow.isEmpty()) return

        // Before layout, width and height are 0, and a bitmap cannot be created with zero size.
        if (width > 0 && height > 0) {
            // Инициализация Bitmap при необходимости
            if (spectrogramBitmap == null) {
                spectrogramBitmap = createBitmap(width, height, Bitmap.Config.RGB_565)
                currentRow = height - 1
            }

            // Сдвигаем изображение вниз
            shiftBitmapDown()

            // Обновляем первую строку
            for (x in 0 until width) {
                // Samples are stretched or sampled to the view width; e.g. width 200 and 50
                // samples: x=4 gives 4/200*50=1.0, index 1; x=199 gives 49.75, index 49.
                val dataIndex = (x.toFloat() / width * newDataRow.size).toInt().coerceIn(0, newDataRow.size - 1)
                val value = newDataRow[dataIndex]
                val color = getColorForValue(rssiThresholdMin, value.toDouble())
                spectrogramBitmap?.setPixel(x, 0, color)
            }

            invalidate() // Перерисовываем
        } else {
            Timber.w("SpectrogramChart", "Width or height of the view is 0, cannot update Bitmap.")
        }
    }
    /**
     * Affects only rows drawn afterwards; existing rows keep their colours.
     */
    fun setRSSITreshhold(nevVal: Int){
        rssiThresholdMin =  nevVal
    }
    private fun shiftBitmapDown() {
        spectrogramBitmap?.let { originalBitmap ->
            val shiftedBitmap = createBitmap(width, height)

            val canvas = Canvas(shiftedBitmap)

            // The bottom row falls off and the top row stays empty for the new data.
            canvas.drawBitmap(originalBitmap, 0f, 1f, null) // Сдвигаем вниз на 1 пиксель

            spectrogramBitmap = shiftedBitmap // Обновляем ссылку
        }
    }

    /**
     * Piecewise gradient across three bands of the normalised value; e.g. 0.35 falls in the second
     * band with fraction (0.35-0.2)/0.3=0.5, halfway from cyber blue to neon yellow.
     */
    private fun getColorForValue(minRssi: Int, value: Double ): Int {
        val range = MAX_RSSI - minRssi
        val normalValue = ((value - minRssi) / range).coerceIn(0.0, 1.0)

        val colorStart: Int
        val colorEnd: Int
        val fraction: Double

        if (normalValue <= 0.2) {
            colorStart = getCol(R.color.color_on_primary)
            colorEnd = getCol(R.color.u_cyber_blue)
            fraction = normalValue / 0.2
        } else if (normalValue <= 0.5) {
            colorStart = getCol(R.color.u_cyber_blue)
            colorEnd = getCol(R.color.u_neon_yellow)
            fraction = (normalValue - 0.2) / 0.3
        } else {
            colorStart = getCol(R.color.u_neon_yellow)
            colorEnd = getCol(R.color.u_bright_red)
            fraction = (normalValue - 0.5) / 0.5
        }

        // Linear interpolation per channel, clamped to the valid byte range.
        val red = (Color.red(colorStart) + (Color.red(colorEnd) - Color.red(colorStart)) * fraction.toFloat()).toInt().coerceIn(0, 255)
        val green = (Color.green(colorStart) + (Color.green(colorEnd) - Color.green(colorStart)) * fraction.toFloat()).toInt().coerceIn(0, 255)
        val blue = (Color.blue(colorStart) + (Color.blue(colorEnd) - Color.blue(colorStart)) * fraction.toFloat()).toInt().coerceIn(0, 255)

        return Color.argb(255, red, green, blue)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (w > 0 && h > 0) {
            Timber.d("SpectrogramChart", "onSizeChanged: New width: $w, height: $h")
            // A fresh blank bitmap at the new size; rows drawn before are discarded.
            spectrogramBitmap = createBitmap(w, h) // Создаем новый Bitmap при изменении размера
        }
    }
}

/*
 * Draws a bitmap at its own size with a text string centred over it, using one paint for both, so
 * alpha and colour filter set on the drawable affect bitmap and text together.
 */
package com.jalderix.muslim.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class TextBitmapDrawable (private val text: String, textSize: Float, color: Int, private val bitmap: Bitmap) : Drawable()
{
    private val textBounds = Rect()// 计算文本所占的宽高
    private val textPaint: Paint

    init
    {
        this.textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.style = Paint.Style.FILL
        textPaint.color = color

        // Bounds are fixed to the bitmap size here, and draw positions everything from the
        // bitmap's width and height.
        setBounds(0, 0, bitmap.width, bitmap.height)

        textPaint.getTextBounds(text, 0, text.length, textBounds)
    }


    override fun draw(canvas: Canvas)
    {
        // Example: a 100x100 bitmap with text 40 wide and 20 tall puts the text at x=30 and
        // baseline y=60.
        canvas.drawBitmap(bitmap, 0f, 0f, textPaint)

        // 文本剧中
        canvas.drawText(text, (bitmap.width - textBounds.width()) / 2.0f, (bitmap.height + textBounds.height()) / 2.0f, textPaint)
    }

    override fun setAlpha(alpha: Int)
    {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?)
    {
        textPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int
    {
        return PixelFormat.TRANSLUCENT
    }
}

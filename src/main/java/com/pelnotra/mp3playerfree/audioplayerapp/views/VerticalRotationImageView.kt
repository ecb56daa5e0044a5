/*
 * A view that scrolls a drawable vertically in an endless loop. A linear ValueAnimator runs from 0
 * to 1, repeats forever and invalidates the view on each frame. onDraw turns the current fraction
 * into an offset and draws the drawable twice, so the part leaving the bottom comes back in at the
 * top. setImageResource only stores the drawable id. The animator is public and is never started
 * in this class.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.content.res.AppCompatResources

class VerticalRotationImageView : View {
    val rotationAnimator: ValueAnimator

    /**
     * Stays at DEFAULT_VALUE until setImageResource is called; any failure to load it is caught in
     * onDraw, which then draws nothing.
     */
    private var imageResource = DEFAULT_VALUE

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        rotationAnimator = ValueAnimator.ofFloat(0f, 1f)
        // One full scroll through the view height takes 12 seconds.
        rotationAnimator.duration = 12000
        rotationAnimator.repeatCount = ValueAnimator.INFINITE
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.addUpdateListener {
            invalidate()
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // The drawable is looked up again on every frame.
            val drawable: Drawable? = AppCompatResources.getDrawable(context, imageResource)
            if (drawable != null) {
                val imageHeight = drawable.intrinsicHeight
                // Each copy is stretched to the view width but keeps its intrinsic height.
                val viewWidth = getWidth()
                val viewHeight: Float = getHeight().toFloat()

                // Vertical offset within the view height
                val rotationProgress: Float = rotationAnimator.getAnimatedValue() as Float
                // For example, progress 0.25 on a 400 px view gives 100; the modulo turns progress
                // 1.0 into 0, so the end of one cycle matches the start of the next.
                val translation = (rotationProgress * viewHeight) % viewHeight

                // Draw the image twice so the scrolling wraps around
                drawable.setBounds(
                    0,
                    translation.toInt(),
                    viewWidth,
                    (translation + imageHeight).toInt()
                )
                drawable.draw(canvas)
                // The second copy sits one view height higher, for example translation 100 on a
                // 400 px view puts its top at -300.
                drawable.setBounds(
                    0,
                    (translation - viewHeight).toInt(),
                    viewWidth,
                    (translation - viewHeight + imageHeight).toInt()
                )
                drawable.draw(canvas)
            }
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }
    }

    /**
     * Only stores the id; the new image appears on the next draw, which a running animator or
     * another invalidate brings about.
     */
    fun setImageResource(resId: Int) {
        imageResource = resId
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}

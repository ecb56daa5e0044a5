/*
 * A touch-driven dial. Progress is clamped to 0..MAX, and each property setter repaints the view.
 * onDraw sizes everything from the smaller side of the view and draws a grey full-length track, a
 * coloured arc in proportion to progress, and the label in the middle. onTouchEvent turns the
 * finger position into an angle from START_ANGLE and maps that angle to a step. Only a change of
 * step updates progress and reaches the listener, and down and up/cancel bracket each gesture with
 * start and stop calls.
 */
package com.mp.musicplayer.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.min

/**
 * A round knob of 20 steps (0 to 19) on a 270 degree arc from bottom left to bottom right; turning
 * it by touch reports each new step to the listener.
 */
class AnalogController(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Int)
        fun onStartTrackingTouch()
        fun onStopTrackingTouch()
    }

    /**
     * Out-of-range values are clamped, so 25 becomes 19 and -3 becomes 0.
     */
    var progress = 0
        set(value) {
            field = value.coerceIn(0, MAX)
            invalidate()
        }

    var label = ""
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Holds one listener, and a new one replaces it. Until one is set, every callback is skipped
     * by the safe calls.
     */
    private var listener: OnProgressChangedListener? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.GRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textAlign = Paint.Align.CENTER }
    private val arc = RectF()

    fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        this.listener = listener
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /** The arc's colour, as setProgressColor sets it. */
    var progressColor: Int
        get() = progressPaint.color
        /**
         * On the JVM this property setter would have the same signature as setProgressColor(Int),
         * so it needs a different name.
         */
        @JvmName("changeProgressColor") set(value) = setProgressColor(value)

    override fun onDraw(canvas: Canvas) {
        // The stroke is a tenth of the smaller side, so a 200x300 view gets 20 px. Insetting the
        // arc by the stroke keeps the thick line inside the view.
        val stroke = min(width, height) / 10f
        trackPaint.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        arc.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(arc, START_ANGLE, SWEEP, false, trackPaint)
        // The sweep is 270 * progress / 19. Progress 19 fills all 270 degrees, and progress 10
        // draws about 142.1.
        canvas.drawArc(arc, START_ANGLE, SWEEP * progress / MAX, false, progressPaint)
        labelPaint.textSize = stroke * 2
        // The baseline drops by half a stroke so the text, which is two strokes tall, sits near
        // the centre.
        canvas.drawText(label, width / 2f, height / 2f + stroke / 2, labelPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_DOWN does not return, so the step is also computed for it and a plain tap moves
        // the knob.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> listener?.onStartTrackingTouch()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener?.onStopTrackingTouch()
                return true
            }
        }
        // The angle of the touch, measured clockwise from the arc's start.
        val angle = Math.toDegrees(atan2(event.y - height / 2.0, event.x - width / 2.0)).toFloat()
        // atan2 gives -180..180 degrees, with 0 to the right and clockwise positive because y
        // grows downward. Adding 720 keeps the value positive before the modulo. Top (-90) gives
        // 135, which rounds to step 10. Right (0) gives 225, which rounds to step 16.
        val fromStart = (angle - START_ANGLE + 720) % 360
        // A touch in the 90 degree gap at the bottom gives a value above 270; for example,
        // straight down gives 315. Such touches are ignored and progress stays as it is.
        if (fromStart <= SWEEP) {
            val step = Math.round(fromStart / SWEEP * MAX)
            // Moving within one step does not repeat the callback.
            if (step != progress) {
                progress = step
                listener?.onProgressChanged(step)
            }
        }
        // Every event is consumed so that the move events of the gesture keep arriving.
        return true
    }

    companion object {
        /**
         * Steps run from 0 to 19, which gives 20 positions.
         */
        const val MAX = 19
        /**
         * In screen coordinates, 135 degrees clockwise from the right is the bottom left.
         */
        const val START_ANGLE = 135f
        const val SWEEP = 270f
    }
}

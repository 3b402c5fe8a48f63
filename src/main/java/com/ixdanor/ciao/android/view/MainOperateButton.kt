/*
 * Draws and drives the connect toggle as a custom View. Styled attributes fix its colours and
 * texts once, at construction. setConnectState and taps update three fields, and onDraw paints
 * from those fields alone. The fill and the label follow the same priority: connecting first, then
 * on, then off. So a tap while connecting changes currentState without changing what is shown.
 */
package com.ixdanor.ciao.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.`R$styleable`
import kotlin.math.max
import kotlin.math.min

/**
 * The connect toggle: a solid circle in the colour of its state with the state's text, and while
 * connecting an arc showing the progress. A tap flips currentState and tells the listener.
 */
class MainOperateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnToggleButtonStateChangeListener {
        fun onStateChanged(isOn: Boolean)
    }

    /** On means connected. Setting it only redraws; the listener hears taps only. */
    var currentState = false
        set(value) {
            field = value
            invalidate()
        }

    private var toggleListener: OnToggleButtonStateChangeListener? = null
    private var connecting = false
    private var progress = 0

    private val progressColor: Int
    private val progressStrokeWidth: Float
    private val ringColor: Int
    private val connectedColor: Int
    private val connectedText: String
    private val connectingText: String
    private val disconnectedColor: Int
    private val disconnectedText: String
    private val toggleTextColor: Int
    /**
     * Unlike the other colours, this one cannot be set through an XML attribute.
     */
    private val connectingColor = context.getColor(R.color.button_connecting)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val arcBounds = RectF()

    init {
        // Attributes are read by their position in the styleable array; each one that is absent
        // falls back to a colour, string or dimension resource.
        val a = context.obtainStyledAttributes(attrs, `R$styleable`.MainOperateButton)
        progressColor = a.getColor(0, context.getColor(R.color.white))
        // The default stroke is 4 dp converted to pixels, so at density 2 it is 8 px.
        progressStrokeWidth = a.getDimension(1, 4 * resources.displayMetrics.density)
        ringColor = a.getColor(2, context.getColor(R.color.button_disconnected))
        connectedColor = a.getColor(3, context.getColor(R.color.button_connected))
        connectedText = a.getString(4) ?: context.getString(R.string.notification_state_connected_label)
        connectingText = a.getString(5) ?: context.getString(R.string.notification_state_connecting_label)
        disconnectedColor = a.getColor(6, context.getColor(R.color.button_disconnected))
        disconnectedText = a.getString(7) ?: context.getString(R.string.notification_state_disconnected_label)
        toggleTextColor = a.getColor(8, context.getColor(R.color.white))
        a.recycle()
        // Without this the view would not take taps, so performClick would never run.
        isClickable = true
    }

    fun setListener(listener: OnToggleButtonStateChangeListener) {
        toggleListener = listener
    }

    /** State 4 is on, anything else off; state 1 (connecting) draws the progress arc. */
    fun setConnectState(state: Int, progress: Int) {
        connecting = state == 1
        // Clamped to a percentage, so 150 draws as 100 and -3 draws as 0.
        this.progress = progress.coerceIn(0, 100)
        // Assigned last because only this setter invalidates, and that single redraw also picks up
        // the new connecting and progress values.
        currentState = state == 4
    }

    /**
     * currentState flips before the listener runs, so the listener gets the new value.
     * super.performClick still fires any click listener, and true is returned whatever it reports.
     */
    override fun performClick(): Boolean {
        currentState = !currentState
        toggleListener?.onStateChanged(currentState)
        super.performClick()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The stroke width is kept clear so the ring and the arc stay inside the view. For
        // example, 200 by 160 px with an 8 px stroke gives a radius of 72.
        val radius = min(cx, cy) - progressStrokeWidth
        // A view too small for its stroke draws nothing at all.
        if (radius <= 0) return
        paint.style = Paint.Style.FILL
        paint.color = when {
            connecting -> connectingColor
            currentState -> connectedColor
            else -> disconnectedColor
        }
        canvas.drawCircle(cx, cy, radius, paint)
        if (connecting) {
            // The ring is the arc's track; the arc is never shorter than 5 %, so the connecting
            // state shows before any progress.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = progressStrokeWidth
            paint.color = ringColor
            canvas.drawCircle(cx, cy, radius, paint)
            paint.color = progressColor
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
            // Starts at the top and sweeps clockwise 3.6 degrees per percent: progress 50 sweeps
            // 180 degrees, and progress 0 sweeps 18.
            canvas.drawArc(arcBounds, -90f, max(progress, 5) * 3.6f, false, paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = toggleTextColor
        // Text scales with the circle, so a radius of 72 px gives 24 px text.
        paint.textSize = radius / 3
        val text = when {
            connecting -> connectingText
            currentState -> connectedText
            else -> disconnectedText
        }
        // Ascent is negative and descent positive, so shifting the baseline by minus half their
        // sum puts the middle of the glyphs on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint)
    }
}

/*
 * Draws a full-view incoming visitor call screen and turns taps into call actions. onMeasure
 * derives a 16:9 video height from the width and sets the mask radius, onLayout places the two
 * 48dp button squares near the bottom, and onDraw paints everything from those values, so layout
 * must run before drawing or touch handling. A touch-down inside the decline square reports
 * onDecline. One inside the accept square reports onDismiss, grows a transparent circle until the
 * whole view is cleared, then hides the view. The host must set onBack before the first tap.
 */
package net.jalvinex.wansviewplus.support.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import app.util.DensityUtil

import net.jalvinex.tscloud.R

import kotlin.math.sqrt

/**
 * Takes the two-argument constructor form that the layout inflater calls for views declared in
 * XML.
 */
class VisitorCallView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Shared by the button circles, the icon bitmaps and the mask; its color and transfer mode are
     * changed in place during onDraw.
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Used for every text line; its size is set before each measureText, so the measured width and
     * the drawn text use the same size.
     */
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    // text
    private val callTitle: String =
        resources.getText(R.string.home_visitor_call).toString()
    private val tipsText: String =
        resources.getText(R.string.home_visitor_call_tips).toString()
    private val acceptText: String =
        resources.getText(R.string.home_visitor_call_accept).toString()
    private val declineText: String =
        resources.getText(R.string.home_visitor_call_decline).toString()
    /**
     * This and textDeclineTime are drawn centered on each onDraw; assigning them does not
     * invalidate the view, so a redraw has to be requested separately.
     */
    var textDeviceName: String = ""
    var textDeclineTime: String = ""
    /**
     * Height of the 16:9 area under the title, set in onMeasure as width × 9 / 16; every lower
     * text line is pushed down by it.
     */
    private var videoHeight = 0f
    /**
     * Radius of the transparent mask circle; starts at half the video height and grows during the
     * accept animation.
     */
    private var radius = 0f
    private val acceptBitmap: BitmapDrawable
    private val declineBitmap: BitmapDrawable

    // 拒绝点击区域
    private lateinit var declineRectF: RectF

    // 接听点击区域
    private lateinit var acceptRectF: RectF
    /**
     * lateinit: reading onBack before the host assigns it throws, so it must be set before any tap
     * reaches onTouchEvent.
     */
    lateinit var onBack: BackCallback
    lateinit var decline: () -> Unit
    lateinit var accept: () -> Unit

    init {
        // The cast throws ClassCastException if the resource resolves to a drawable that is not a
        // BitmapDrawable; onDraw needs the raw bitmap for drawBitmap.
        acceptBitmap =
            ContextCompat.getDrawable(context, R.mipmap.ic_call_accept) as BitmapDrawable
        declineBitmap =
            ContextCompat.getDrawable(context, R.mipmap.ic_call_decline) as BitmapDrawable
        mPaint.color = ContextCompat.getColor(context, R.color.gray_first)
        mTextPaint.color = ContextCompat.getColor(context, R.color.gray_second)
    }

    private fun dismissWithAnimation() {
        // The callback fires immediately, before the animation starts, not when the view is
        // finally hidden.
        onBack.onDismiss()
        ObjectAnimator().apply {
            target = this@VisitorCallView
            setPropertyName("radius")
            duration = 2000
            // The circle's center lies inside the view, so growing to the view's diagonal covers
            // every corner; for 1080×1920 px the end radius is about 2203 px.
            setFloatValues(radius, sqrt(width.toDouble() * width + (height.toDouble() * height)).toFloat())
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // GONE is set only once the animation ends, so for the full 2000 ms the view
                    // keeps drawing and still receives touches.
                    visibility = GONE
                }
            })
        }.start()
    }

    // Called by the "radius" ObjectAnimator, which finds only public setters
    fun setRadius(radius: Float) {
        this.radius = radius
        // Each animation frame passes through here, and invalidate makes onDraw repaint the mask
        // at the new size.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A software layer gives the view its own offscreen bitmap, so the XOR mask below alters
        // only this view's pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        canvas.apply {
            // Makes every pixel opaque white first; the XOR mask depends on an opaque destination
            // to clear it.
            drawColor(ContextCompat.getColor(context, R.color.white))

            val fm = mTextPaint.fontMetricsInt
            // Baseline step from the font metrics, where top is negative: with top = -40 and
            // bottom = 10 the step is 50 / 2 + 40 = 65 px. It uses whatever text size the paint
            // holds when drawing starts.
            val textOffset = (fm.bottom - fm.top) / 2 - fm.top

            // draw textCallTitle
            mTextPaint.textSize = DensityUtil.sp(context, 18).toFloat()
            val callTitleWidth = mTextPaint.measureText(callTitle)
            drawText(
                callTitle,
                (this@VisitorCallView.width - callTitleWidth) / 2f,
                DensityUtil.dp(context, 24).toFloat(),
                mTextPaint
            )

            // draw deviceName
            mTextPaint.textSize = DensityUtil.sp(context, 20).toFloat()
            val deviceNameWidth = mTextPaint.measureText(textDeviceName)
            // Baseline = 24dp + step + 16dp + videoHeight + 16dp, which places the name just under
            // the video area; each later line adds onto this same sum.
            drawText(
                textDeviceName,
                (this@VisitorCallView.width - deviceNameWidth) / 2f,
                ((DensityUtil.dp(context, 24) + textOffset + DensityUtil.dp(context, 16)).toFloat() + videoHeight + DensityUtil.dp(
                    context,
                    16
                )),
                mTextPaint
            )

            // draw tipsText
            mTextPaint.textSize = DensityUtil.sp(context, 14).toFloat()
            val tipsWidth = mTextPaint.measureText(tipsText)
            // One further 14dp plus step below the device name.
            drawText(
                tipsText,
                (this@VisitorCallView.width - tipsWidth) / 2f,
                ((DensityUtil.dp(context, 24) + textOffset + DensityUtil.dp(context, 16)).toFloat() + videoHeight + DensityUtil.dp(
                    context,
                    16
                ) + DensityUtil.dp(context, 14) + textOffset),
                mTextPaint
            )

            // draw time
            mTextPaint.textSize = DensityUtil.sp(context, 16).toFloat()
            val textTimeWidth = mTextPaint.measureText(textDeclineTime)
            // A further 16dp plus step below the tips line.
            drawText(
                textDeclineTime,
                (this@VisitorCallView.width - textTimeWidth) / 2f,
                ((DensityUtil.dp(context, 24) + textOffset + DensityUtil.dp(context, 16)).toFloat() + videoHeight + DensityUtil.dp(
                    context,
                    16
                ) + DensityUtil.dp(context, 14) + textOffset + DensityUtil.dp(context, 16) + textOffset),
                mTextPaint
            )

            // draw decline bg
            mPaint.color = ContextCompat.getColor(context, R.color.red_dot)
            // The 40dp-radius circle is larger than the 48dp square, whose half-side is 24dp, so
            // its outer ring is drawn but lies outside the tappable area.
            drawCircle(
                (declineRectF.left + (declineRectF.right - declineRectF.left) / 2f),
                (declineRectF.top + (declineRectF.bottom - declineRectF.top) / 2f),
                DensityUtil.dp(context, 40).toFloat(),
                mPaint
            )
            // draw decline drawable
            drawBitmap(declineBitmap.bitmap, null, declineRectF, mPaint)
            // draw decline text
            mTextPaint.textSize = DensityUtil.sp(context, 14).toFloat()
            val textDeclineWidth = mTextPaint.measureText(declineText)
            // Label centered under the button, with its baseline 36dp below the square's bottom
            // edge.
            drawText(
                declineText,
                declineRectF.left + (declineRectF.right - declineRectF.left) / 2f - textDeclineWidth / 2,
                declineRectF.bottom + DensityUtil.dp(context, 36),
                mTextPaint
            )

            // draw accept bg
            mPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            drawCircle(
                (acceptRectF.left + (acceptRectF.right - acceptRectF.left) / 2f),
                (acceptRectF.top + (acceptRectF.bottom - acceptRectF.top) / 2f),
                DensityUtil.dp(context, 40).toFloat(),
                mPaint
            )
            // draw accept drawable
            drawBitmap(acceptBitmap.bitmap, null, acceptRectF, mPaint)
            // draw accept text
            mTextPaint.textSize = DensityUtil.sp(context, 14).toFloat()
            val textAcceptWidth = mTextPaint.measureText(acceptText)
            drawText(
                acceptText,
                acceptRectF.left + (acceptRectF.right - acceptRectF.left) / 2f - textAcceptWidth / 2,
                acceptRectF.bottom + DensityUtil.dp(context, 36),
                mTextPaint
            )

            // draw mask
            mPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            // XOR where both source and destination are opaque yields zero alpha, so this circle
            // punches a transparent hole through the white fill, centered in the video area.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
            // Center y is 48dp plus half the video height; radius - 2 keeps the hole 2 px inside
            // the current radius.
            drawCircle(
                this@VisitorCallView.width / 2f,
                (DensityUtil.dp(context, 48).toFloat() + videoHeight / 2f),
                radius - 2,
                mPaint
            )
            // Reset because mPaint is reused; otherwise the next pass would draw the button
            // circles and icons in XOR mode too.
            mPaint.xfermode = null
        }
    }

    /**
     * The RectFs are rebuilt on every layout pass so the hit squares follow the current size.
     */
    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Accept square: 48dp wide, right edge 64dp from the right, bottom 148dp above the view's
        // bottom; on a 360×640dp view it spans x 248–296dp and y 444–492dp.
        acceptRectF = RectF(
            (width.toFloat() - DensityUtil.dp(context, 48) - DensityUtil.dp(
                context,
                16
            ) - DensityUtil.dp(context, 48)),
            (height.toFloat() - DensityUtil.dp(context, 100) - DensityUtil.dp(
                context,
                48
            ) - DensityUtil.dp(context, 48)),
            (width.toFloat() - DensityUtil.dp(context, 48) - DensityUtil.dp(context, 16)),
            (height.toFloat() - DensityUtil.dp(context, 100) - DensityUtil.dp(context, 48))
        )

        // Decline square sits on the left at x 64–112dp, in the same vertical band as the accept
        // square.
        declineRectF = RectF(
            (DensityUtil.dp(context, 64)).toFloat(),
            (height.toFloat() - DensityUtil.dp(context, 100) - DensityUtil.dp(
                context,
                48
            ) - DensityUtil.dp(context, 48)),
            (DensityUtil.dp(context, 64) + DensityUtil.dp(context, 48)).toFloat(),
            (height.toFloat() - DensityUtil.dp(context, 100) - DensityUtil.dp(context, 48))
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 16:9 height from the width; for example, 1080 px wide gives 607.5 px.
        videoHeight = measuredWidth * 9f / 16
        // Every measure pass resets the radius to half the video height (303.75 px in that
        // example) and requests a redraw.
        setRadius(videoHeight / 2)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only touch-down is acted on; every other action goes to the default View handling.
        if (event == null || event.action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event)
        }
        val x = event.x
        val y = event.y
        // The bounds are strict, so a touch exactly on a square's edge hits neither button.
        if (x> declineRectF.left &&
            x < declineRectF.right &&
            y > declineRectF.top &&
            y < declineRectF.bottom) {
            // 表示点击了拒绝
            onBack.onDecline()
        } else if (x > acceptRectF.left &&
            x < acceptRectF.right &&
            y > acceptRectF.top &&
            y < acceptRectF.bottom) {
            // 表示点击了接听
            dismissWithAnimation()
        }
        // Every touch-down is consumed, even outside both squares, so the rest of that gesture is
        // delivered to this view.
        return true
    }

    /**
     * Host callbacks: onDecline on a decline tap, onDismiss at the start of the accept animation.
     */
    interface BackCallback {
        fun onDismiss()
        fun onDecline()
    }

}

/*
 * Cycles through a list of lines on the main thread: one runnable moves index on modulo the list
 * size, shows that line and reposts itself after stillTime, so starting and stopping only add or
 * remove that callback. Style fields set beforehand are read by the factory when the switcher
 * builds its two views; setTextStyle restyles views already built.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows a list of lines one at a time, each sliding up into view after the still time. */
public class VerticalTextview extends TextSwitcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> texts = new ArrayList<>();
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xFF666666;
    private long stillTime = 3000;
    /**
     * Starts at -1 so the first run shows item 0.
     */
    private int index = -1;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // On an empty list the loop ends without reposting; startAutoScroll must be called
            // again once lines are set.
            if (texts.isEmpty()) return;
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            tv.setMaxLines(2);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(textColor);
            tv.setPadding(padding, padding, padding, padding);
            return tv;
        });
        setAnimTime(300);
    }

    public void setTextList(ArrayList<String> list) {
        texts.clear();
        if (list != null) texts.addAll(list);
        // Does not restart the loop; the next tick shows item 0.
        index = -1;
    }

    public void setTextStyle(float sizeSp, int paddingPx, int color) {
        textSize = sizeSp;
        padding = paddingPx;
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            tv.setTextColor(color);
            tv.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }
    }

    /**
     * Read at each repost, so a change applies from the next line on.
     */
    public void setTextStillTime(int ms) {
        stillTime = ms;
    }

    public void setAnimTime(int ms) {
        // The incoming line slides up from one view height below, the outgoing one slides up out
        // of view.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ms);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ms);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        // Removing first means repeated starts never run two loops at once.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops reposting once the view is off screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

/*
 * Title bar built entirely in code. Its three children are a fixed-width left button area at the
 * start, a right area at the end holding either an image or a text, and a single-line title
 * centred between them. Setters change the title, colours, left image and right content. One click
 * listener serves both side areas.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.jalvinex.tscloud.R;

/**
 * Title bar: a left button (rl_left/iv_left), a centred title (tv_title) and a right button
 * (rl_right) holding an image (iv_right) or a text (right_text). Children are built in code.
 */
public class MyToolbar extends RelativeLayout {
    /**
     * Left button area, 48dp wide and full height, with its image centred.
     */
    private final RelativeLayout leftLayout;
    /**
     * Right button area, at least 48dp wide with 12dp side padding. It starts invisible until an
     * image or text is set.
     */
    private final RelativeLayout rightLayout;
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView rightText;
    private final TextView titleView;

    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp rounds to the nearest pixel: at density 2.625, 48 becomes 126 and 12 becomes 32.
        int side = dp(48);
        leftLayout = new RelativeLayout(context);
        leftLayout.setId(R.id.rl_left);
        leftImage = new ImageView(context);
        leftImage.setId(R.id.iv_left);
        leftLayout.addView(leftImage, centered(LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(side, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        addView(leftLayout, lp);

        rightLayout = new RelativeLayout(context);
        rightLayout.setId(R.id.rl_right);
        rightLayout.setMinimumWidth(side);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        rightImage = new ImageView(context);
        rightImage.setId(R.id.iv_right);
        // The right image and right text both start GONE; the setters below show one and hide the
        // other.
        rightImage.setVisibility(GONE);
        rightLayout.addView(rightImage, centered(LayoutParams.WRAP_CONTENT));
        rightText = new TextView(context);
        rightText.setId(R.id.right_text);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setVisibility(GONE);
        rightLayout.addView(rightText, centered(LayoutParams.WRAP_CONTENT));
        rightLayout.setVisibility(INVISIBLE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(rightLayout, lp);

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        // Margins of one button width on each side keep the centred title off the default button
        // areas; long titles are ellipsized at the end.
        lp.leftMargin = lp.rightMargin = side;
        addView(titleView, lp);
    }

    private LayoutParams centered(int size) {
        // The same value is used for both width and height.
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        return lp;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTittle(String title) {
        titleView.setText(title);
    }

    public void setTittle(int resId) {
        titleView.setText(resId);
    }

    public void setCenterTittleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setToolbarBg(int color) {
        setBackgroundColor(color);
    }

    public void setLeftImg(int resId) {
        leftImage.setImageResource(resId);
        // Makes sure the left image shows once a drawable is set.
        leftImage.setVisibility(VISIBLE);
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    /** 0 removes the right button. */
    public void setRightImg(int resId) {
        rightImage.setImageResource(resId);
        // Resource 0 hides both the image and the whole right area; any other id shows the image
        // and hides the text.
        rightImage.setVisibility(resId == 0 ? GONE : VISIBLE);
        rightText.setVisibility(GONE);
        rightLayout.setVisibility(resId == 0 ? INVISIBLE : VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
        // Text replaces any right image and makes the right area visible.
        rightLayout.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /** Clicks on the left and right buttons go to the listener; the views keep their ids rl_left / rl_right. */
    public void setToolbarClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
        // Both areas share the listener, which can tell them apart by view id.
        rightLayout.setOnClickListener(listener);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // Same as setToolbarClickListener.
        setToolbarClickListener(listener);
    }
}

/*
 * A settings-row widget that inflates a row with a title, a status text, optional left and right
 * images, and divider lines, and sets them from XML attributes. Each constructor finds the child
 * views in initViews before initAttributes applies attributes to them. A click on the row reaches
 * onClick and is passed on to the listener set with setItemClick. The setters later change the
 * title, status text, right image and bottom line.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ScreenUtils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.R.styleable;

public class TextViewItem extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView statusView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private View lineView;
    private ConstraintLayout rootLayout;
    private View topLineView;

    private OnClickListener itemClickListener;

    public TextViewItem(@NonNull Context context) {
        super(context);
        initViews(context);
        initAttributes(context, null);
    }

    public TextViewItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAttributes(context, attrs);
    }

    public TextViewItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAttributes(context, attrs);
    }

    /**
     * With no attributes the inflated layout's own defaults stay in place. The indexes passed to
     * the TypedArray getters must match the attribute order of styleable.TextViewItem.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.TextViewItem);
        String title = typedArray.getString(7);
        titleView.setText(title);

        String status = typedArray.getString(6);
        statusView.setText(status);

        boolean showRightImage = typedArray.getBoolean(2, true);
        rightImageView.setVisibility(showRightImage ? VISIBLE : GONE);
        // The right image is shown by default; a resource id of 0, meaning none given, keeps the
        // drawable from the layout.
        if (showRightImage) {
            int imageId = typedArray.getResourceId(4, 0);
            if (imageId != 0) rightImageView.setImageResource(imageId);
        }

        int imageId = typedArray.getResourceId(3, 0);
        // Unlike the right image, a missing left resource id of 0 clears the image and hides the
        // view.
        leftImageView.setImageResource(imageId);
        leftImageView.setVisibility(imageId == 0 ? GONE : VISIBLE);

        boolean isLineVisible = typedArray.getBoolean(1, true);
        lineView.setVisibility(isLineVisible ? VISIBLE : GONE);

        boolean isTopLineVisible = typedArray.getBoolean(0, false);
        topLineView.setVisibility(isTopLineVisible ? VISIBLE : GONE);

        // The 56dp default is converted to pixels because getDimension returns pixels; the int
        // cast truncates, so 147.6 becomes 147.
        float height = typedArray.getDimension(5, ScreenUtils.dpToPx(getContext(), 56.0F));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) height
        );
        rootLayout.setLayoutParams(layoutParams);
        // Recycling returns the TypedArray to the framework, so it must come after every read.
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // The inflated root is added under a null parent, so its own layout_ attributes are
        // ignored and addView gives it default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_view, null);
        rootLayout = view.findViewById(R.id.root_item);
        titleView = view.findViewById(R.id.tv_item_title);
        statusView = view.findViewById(R.id.tv_item_status);
        rightImageView = view.findViewById(R.id.iv_item_right);
        leftImageView = view.findViewById(R.id.iv_left_image);
        lineView = view.findViewById(R.id.view_item_line);
        topLineView = view.findViewById(R.id.view_item_top_line);
        rootLayout.setOnClickListener(this);
        addView(view);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatusSelectable() {
        statusView.setTextIsSelectable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            if (itemClickListener != null)
                itemClickListener.onClick(v);
        }
    }

    public void setItemClick(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Visibility is not changed here, so an image hidden by the attributes stays hidden.
     */
    public void setRightImage(int drawableId) {
        rightImageView.setImageResource(drawableId);
    }

    public void setStatus(String info) {
        statusView.setText(info);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

/*
 * Wraps a caller-supplied content view in a centered dialog, built through a fluent Builder that
 * collects the view, click handlers, width and outside-touch cancelation. The Builder's fields are
 * copied into the dialog at create(), and onCreate then applies them to the window, so changes
 * made to the builder after create() have no effect. A width or height of 0 makes the window wrap
 * its content.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

/**
 * 自定义Dialog
 *  Desc: 实现自定义Dialog
 */
public class CustomDialog extends Dialog {
    /**
     * These are pixel values, and 0 means wrap content.
     */
    private int width;
    private int height;
    /**
     * This only goes to setCanceledOnTouchOutside; setCancelable is not called with it.
     */
    private boolean cancelable;
    private View contentView;
    private Context context;

    private CustomDialog(Builder builder) {
        this(builder, R.style.NoTitleDialog);
    }

    private CustomDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        // No Builder method sets height, so it stays 0 and the window wraps its content
        // vertically.
        if (height == 0) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = height;
        }

        if (width == 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = width;
        }
        window.setAttributes(params);
    }

    public static final class Builder {
        private Context context;
        private boolean cancelable;
        private int height;
        private int width;
        private View contentView;
        /**
         * -1 means no theme was chosen, and create() then uses the NoTitleDialog style.
         */
        private int themeResId = -1;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置内容显示的View
         */
        public Builder setContentLayout(int layout) {
            // Because the layout is inflated with a null parent, layout params declared on the
            // root of the layout file are not applied.
            contentView = LayoutInflater.from(context).inflate(layout, null);
            return this;
        }

        public Builder setContentView2(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * 设置按钮点击事件
         */
        public Builder setClickListener(int resId, android.view.View.OnClickListener onClickListener) {
            // The content view must already be set through setContentLayout or setContentView2,
            // and resId must exist in it. Otherwise findViewById returns null and the next call
            // throws. The handler is bound directly to the view, so a click does not dismiss the
            // dialog by itself.
            View view = contentView.findViewById(resId);
            view.setOnClickListener(onClickListener);
            return this;
        }

        /**
         * 设置宽度，单位dp
         */
        public Builder setWidth(int value) {
            // The dp value is converted at once with the builder's context; for example,
            // setWidth(300) stores 300 dp expressed in pixels for the current density.
            this.width = DensityUtil.dp2px(context, value);
            return this;
        }

        /**
         * 设置是否可以取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The constructor is chosen by themeResId.
         */
        public CustomDialog create() {
            if (themeResId != -1) {
                return new CustomDialog(this, themeResId);
            } else {
                return new CustomDialog(this);
            }
        }
    }
}

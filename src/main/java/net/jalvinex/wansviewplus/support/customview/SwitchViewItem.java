/*
 * A settings-row widget that inflates a row with a title, an optional info text and image, divider
 * lines, and a toggle shown either as a switch or as a check box. Each constructor first finds the
 * child views in initViews and then applies XML attributes in initAttributes, which relies on
 * those views already existing. switchType decides which toggle is visible and which one isChecked
 * and setCheck use. Clicks on the row go to the listener given to setItemClick; checked-state
 * changes go to the listener passed to setOnCheckedChangeListener, which is attached to both
 * toggles.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.util.ScreenUtils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.R.styleable;

public class SwitchViewItem extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView titleInfoView;
    private ImageView imageView;
    private SwitchCompat switchView;
    private AppCompatCheckBox checkBox;
    private ConstraintLayout rootLayout;
    private View lineView;
    private View topLineView;

    /**
     * Values other than 0 and 1 are kept, but they leave visibility unchanged, and isChecked and
     * setCheck then fall back to the switch.
     */
    private int switchType = 0;//0:switchView 1:checkBox

    private OnClickListener itemClickListener;

    public SwitchViewItem(@NonNull Context context) {
        super(context);
        initViews(context);
        initAttributes(context, null);
    }

    public SwitchViewItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAttributes(context, attrs);
    }

    public SwitchViewItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAttributes(context, attrs);
    }

    /**
     * Without attributes nothing here runs, so the toggle visibility, line visibility and height
     * stay as the inflated layout sets them. The numeric arguments are indexes into
     * styleable.SwitchViewItem and must match the order of its attributes.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.SwitchViewItem);
        String title = typedArray.getString(5);
        titleView.setText(title);

        boolean isChecked = typedArray.getBoolean(0, false);
        // The initial state goes to both toggles so they agree if setSwitchType changes the
        // visible one later.
        switchView.setChecked(isChecked);
        checkBox.setChecked(isChecked);

        boolean isLineVisible = typedArray.getBoolean(1, true);
        lineView.setVisibility(isLineVisible ? VISIBLE : GONE);

        boolean isTopLineVisible = typedArray.getBoolean(2, false);
        topLineView.setVisibility(isTopLineVisible ? VISIBLE : GONE);

        Drawable imageDrawable = typedArray.getDrawable(4);
        if (imageDrawable != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView.setVisibility(GONE);
        }

        switchType = typedArray.getInt(6, 0);
        if (switchType == 0) {
            switchView.setVisibility(VISIBLE);
            checkBox.setVisibility(GONE);
        } else if (switchType == 1) {
            switchView.setVisibility(GONE);
            checkBox.setVisibility(VISIBLE);
        }

        // getDimension returns pixels, so the 56dp default is converted first; at density 2.625
        // that is 147.0, and the cast below truncates any fraction.
        float height = typedArray.getDimension(3, ScreenUtils.dpToPx(getContext(), 56.0F));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) height
        );
        rootLayout.setLayoutParams(layoutParams);
        // Recycling returns the TypedArray to the framework, so no read may come after this line.
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root, so
        // addView gives it default FrameLayout params; initAttributes may then set a height on
        // rootLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_view, null);
        rootLayout = view.findViewById(R.id.root_item);
        titleView = view.findViewById(R.id.tv_item_title);
        switchView = view.findViewById(R.id.sc_item_status);
        checkBox = view.findViewById(R.id.acb_item_status);
        lineView = view.findViewById(R.id.view_item_line);
        topLineView = view.findViewById(R.id.view_top_line);
        titleInfoView = view.findViewById(R.id.tv_item_title_info);
        imageView = view.findViewById(R.id.iv_item_image);
        imageView.setVisibility(GONE);
        // The row registers this view as its click handler, and onClick passes the click on to
        // itemClickListener.
        rootLayout.setOnClickListener(this);
        addView(view);
    }

    public boolean isChecked() {
        if (switchType == 0) {
            return switchView.isChecked();
        } else if (switchType == 1) {
            return checkBox.isChecked();
        } else {
            return switchView.isChecked();
        }
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTopLineVisible(boolean visible) {
        topLineView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            // The listener may be null; a click with none set does nothing.
            if (itemClickListener != null)
                itemClickListener.onClick(v);
        }
    }

    public void setCheck(boolean check) {
        if (switchType == 0) {
            switchView.setChecked(check);
        } else if (switchType == 1) {
            checkBox.setChecked(check);
        } else {
            switchView.setChecked(check);
        }
    }

    public void setEnable(boolean enable) {
        if (enable) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_first));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_third));
        }
        // Both toggles are enabled or disabled, unlike setItemEnable, which leaves the check box
        // as it is.
        switchView.setEnabled(enable);
        checkBox.setEnabled(enable);
    }

    public void setImage(int drawableId) {
        imageView.setImageResource(drawableId);
        imageView.setVisibility(VISIBLE);
    }

    public void setItemClick(OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemEnable(boolean enable) {
        if (enable) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_first));
            switchView.setEnabled(true);
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_third));
            switchView.setEnabled(false);
        }
    }

    /**
     * The listener is also saved in checkedListener so that setCheckSilently can detach it and
     * attach it again. Passing null clears it on both toggles.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
        switchView.setOnCheckedChangeListener(listener);
        checkBox.setOnCheckedChangeListener(listener);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public void setCheckSilently(boolean check) {
        // The listener must be copied before the null call below, because that call also
        // overwrites checkedListener; restoring it afterwards means the change from setCheck fires
        // no callback.
        CompoundButton.OnCheckedChangeListener l = checkedListener;
        setOnCheckedChangeListener(null);
        setCheck(check);
        setOnCheckedChangeListener(l);
    }

    public void setSwitchOnClick(OnClickListener listener) {
        switchView.setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
    }

    /**
     * Unlike initAttributes, this method does not copy the checked state between the toggles, so
     * the newly shown toggle keeps whatever state it last had.
     */
    public void setSwitchType(int switchType) {
        this.switchType = switchType;
        if (switchType == 0) {
            this.switchView.setVisibility(VISIBLE);
            this.checkBox.setVisibility(GONE);
        } else if (switchType == 1) {
            this.switchView.setVisibility(GONE);
            this.checkBox.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleInfo(String info) {
        titleInfoView.setText(info);
        // The info text is shown on every call, even for an empty string; nothing here hides it
        // again.
        titleInfoView.setVisibility(VISIBLE);
    }
}

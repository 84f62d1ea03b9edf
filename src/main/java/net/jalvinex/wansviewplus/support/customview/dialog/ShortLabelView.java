package net.jalvinex.wansviewplus.support.customview.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** One-line centred label of a bottom menu row. */
public class ShortLabelView extends AppCompatTextView {

    public ShortLabelView(Context context) {
        this(context, null);
    }

    public ShortLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setTitle(String title) {
        setText(title);
    }
}

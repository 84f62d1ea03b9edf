/*
 * Material FloatingActionButton subclass with no behaviour of its own; its constructors pass
 * straight to the parent, so it works from code or XML.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The app's floating action button. */
public class MyFloatActionButton extends FloatingActionButton {

    public MyFloatActionButton(Context context) {
        super(context);
    }

    public MyFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

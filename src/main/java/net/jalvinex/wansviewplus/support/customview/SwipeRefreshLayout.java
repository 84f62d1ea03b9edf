package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container; RefreshListener is the app's name for the refresh callback.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public interface RefreshListener extends OnRefreshListener {
    }

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

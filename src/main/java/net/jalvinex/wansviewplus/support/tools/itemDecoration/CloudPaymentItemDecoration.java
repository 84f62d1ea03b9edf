/*
 * Adds 12 dp of space above each payment row except the one at adapter position 0.
 */
package net.jalvinex.wansviewplus.support.tools.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;

/** 12 dp between the payment history rows (none above the first). */
public class CloudPaymentItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public CloudPaymentItemDecoration(Context context) {
        space = DensityUtil.dp2px(context, 12);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The space goes on top only, so nothing is added below the last row; an item whose
        // adapter position is unknown also gets the gap.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}

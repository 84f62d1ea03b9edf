/*
 * Puts 8 dp before every item except the one at adapter position 0: on the left in a horizontal
 * list, or on top in a vertical one.
 */
package net.jalvinex.wansviewplus.support.tools.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;

/** 8 dp between the items of a horizontal (or, when vertical, a vertical) video list. */
public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean vertical;

    public VideoItemDecoration(Context context, boolean vertical) {
        // Converted to pixels once, using the density of the given context.
        space = DensityUtil.dp2px(context, 8);
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Returning early leaves outRect as it was passed in, so the first item gets no leading
        // space; no offset is ever added after an item.
        if (parent.getChildAdapterPosition(view) == 0) return;
        if (vertical) outRect.top = space; else outRect.left = space;
    }
}

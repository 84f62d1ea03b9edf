package net.jalvinex.wansviewplus.support.customview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Calls onLoadNextPage when a list scrolled downwards shows its last item. */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /** The list reached its end; load more here. */
    public void onLoadNextPage(View view) {
    }
}

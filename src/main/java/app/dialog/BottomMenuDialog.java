/*
 * Shows a list of titled actions as a full-width sheet pinned to the bottom of the screen. The
 * caller passes MenuItem2 entries. onCreate builds the window and a RecyclerView whose inner
 * adapter reads that same list, and show() refreshes the adapter once the dialog exists. Tapping a
 * row closes the dialog and then runs that entry's listener; tapping the outer layout only closes
 * it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.dialog.ShortLabelView;

public class BottomMenuDialog extends Dialog {
    /**
     * Kept by reference from the caller and read by the adapter on every bind and click, so
     * changes to it appear after the next show().
     */
    private List<MenuItem2> items;
    private BottomMenuAdapter adapter;
    private Context context;

    public BottomMenuDialog(@NonNull Context context, List<MenuItem2> items) {
        super(context, R.style.FullscreenDialogWithAnim);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bottom_menu_dialog);
        Window window = getWindow();
        // The context must be an Activity; any other Context makes this cast throw.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the screen width in pixels, so the sheet spans the whole display.
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        ((ConstraintLayout) findViewById(R.id.lyt_bottom_menu_outside)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the outer layout also close the dialog, on top of the outside-touch
                // cancel set above.
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.view_bottom_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BottomMenuAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        // Dialog runs onCreate during the first show, and onCreate is where the adapter is
        // created. The refresh must therefore come after super.show(), because before it the
        // adapter is still null.
        super.show();
        adapter.notifyDataSetChanged();
    }

    public static class MenuItem2 {
        private CharSequence title;
        private View.OnClickListener listener;
        private Object tag;

        public MenuItem2(CharSequence title, View.OnClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
        public View.OnClickListener getListener() {
            return listener;
        }
        /**
         * This class has no setter for tag. A row click passes whatever it holds to the listener
         * through the view's tag.
         */
        public Object getTag() {
            return tag;
        }
        public CharSequence getTitle() {
            return title;
        }
    }

    class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.MenuViewHolder> {
        @Override
        @NonNull
        public BottomMenuAdapter.MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, viewGroup, false);
            return new BottomMenuAdapter.MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder menuViewHolder, int i) {
            // The title must be non-null, since toString() is called on it.
            MenuItem2 item = items.get(i);
            menuViewHolder.label.setTitle(item.getTitle().toString());
            // Stores the adapter position on the label so the shared click handler can find its
            // item.
            menuViewHolder.label.setTag(i);
            menuViewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes even when the entry has no listener.
                    dismiss();
                    int index = (int) view.getTag();
                    View.OnClickListener listener = items.get(index).getListener();
                    if (listener != null) {
                        // Replaces the view's tag, which held the position, with the item's tag.
                        // The listener therefore reads the item's tag through view.getTag() and
                        // never sees the index.
                        view.setTag(items.get(index).getTag());
                        listener.onClick(view);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            /**
             * Found in the inflated view_bottom_menu_item layout; setTitle receives the item title
             * as a String.
             */
            ShortLabelView label;
            MenuViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.view_bottom_menu_label);
            }
        }
    }
}

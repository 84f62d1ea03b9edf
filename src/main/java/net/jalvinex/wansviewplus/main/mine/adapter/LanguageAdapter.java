/*
 * Shows a list of language codes as localized names in a RecyclerView and tracks which one the
 * user picked. setLanguages swaps in the caller's list, and each bound row maps its code to a
 * string resource and styles itself from the bean's selected flag. Tapping a row moves the
 * selected flag through setSelectedPosition, which rebinds the old and new rows.
 * getSelectedLanguage later reads the flag back, falling back to the current app language when
 * nothing is selected.
 */
package net.jalvinex.wansviewplus.main.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.LanguageBean;

public class LanguageAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty and may be replaced, or set to null, by setLanguages; selection flags are
     * written straight into these beans, so the caller's list sees them.
     */
    private List<LanguageBean> languages;

    public LanguageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        languages = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, then rebinds every row.
     */
    public void setLanguages(List<LanguageBean> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setLanguages(null) empties the view.
        return languages == null ? 0 : languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The bean is read by the holder's adapter position, and the click listener below captures
        // that same value, so a tap selects the index that was current when the row was bound.
        final int adapterPosition = viewHolder.getAdapterPosition();
        LanguageBean language = languages.get(adapterPosition);
        // Maps each supported code to its display string; a code not listed here sets no text on
        // the row.
        switch (language.getLanguage()) {
            case "auto":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_auto);
                break;
            case "zh":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_zh);
                break;
            case "zh_HK":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_zh_hk);
                break;
            case "cs":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_cs);
                break;
            case "de":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_de);
                break;
            case "en":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_en);
                break;
            case "es":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_es);
                break;
            case "fr":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_fr);
                break;
            case "id":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_id);
                break;
            case "it":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_it);
                break;
            case "ja":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_ja);
                break;
            case "nl":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_nl);
                break;
            case "pt":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_pt);
                break;
            case "ru":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_ru);
                break;
            case "th":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_th);
                break;
            case "tr":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_tr);
                break;
            case "vi":
                ((LanguageViewHolder)viewHolder).getLanguageText().setText(R.string.me_language_vi);
                break;
        }
        // Selected rows show the check icon in bold; every other row hides the icon and uses the
        // normal typeface, which also resets a recycled holder.
        if (language.isSelected()) {
            ((LanguageViewHolder)viewHolder).getSelectedIcon().setVisibility(View.VISIBLE);
            ((LanguageViewHolder)viewHolder).getLanguageText().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            ((LanguageViewHolder)viewHolder).getSelectedIcon().setVisibility(View.GONE);
            ((LanguageViewHolder)viewHolder).getLanguageText().setTypeface(Typeface.DEFAULT);
        }
        ((LanguageViewHolder)viewHolder).getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(adapterPosition);
            }
        });
    }

    /**
     * Clears the first selected bean it finds, stopping there because at most one is expected,
     * then marks the tapped one and rebinds both rows. Example: with index 2 selected and a tap on
     * 5, rows 2 and 5 are notified; tapping 2 again deselects and then reselects it.
     */
    private void setSelectedPosition(int position) {
        if(languages == null) {
            return;
        }
        for (int i=0; i<languages.size(); i++) {
            if (languages.get(i).isSelected()) {
                languages.get(i).setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        languages.get(position).setSelected(true);
        notifyItemChanged(position);
    }

    /**
     * Returns the code of the first selected bean; with a null list or no selection it falls back
     * to LocaleUtil.getCurrentLanguage().
     */
    public String getSelectedLanguage() {
        if (languages != null) {
            for (LanguageBean language : languages) {
                if (language.isSelected()) {
                    return language.getLanguage();
                }
            }
        }
        return LocaleUtil.getCurrentLanguage();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(itemView);
    }

    /**
     * Holds the row's text and check icon, looked up once when the row is inflated.
     */
    private class LanguageViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView languageText;
        private ImageView selectedIcon;

        private LanguageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            languageText = itemView.findViewById(R.id.tv_language);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getSelectedIcon() {
            return selectedIcon;
        }

        public TextView getLanguageText() {
            return languageText;
        }
    }
}

/*
 * Binds a list of cloud storage plans into RecyclerView cards. Each card shows a tier name and
 * background, the storage days and camera limit highlighted in white, a yearly price on top, and a
 * quarterly or monthly price on the bottom. When freeTrial is set, each price is struck through
 * and a free-trial label takes its place. Each holder adds its two radio buttons to one
 * adapter-wide list when it is created, and checking any button unchecks every other button in
 * that list. Binding position 0 checks its top option.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AgreementTextUtil;
import app.util.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Price;

public class CloudStoragePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero items and no binding happens.
     */
    private List<CloudStoragePlanBean.CloudStoragePlan> plans;
    private Context context;
    /**
     * Shared by every holder and grows by two buttons per holder created. Nothing removes entries,
     * so exclusive selection spans all holders ever made.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Gives at least two integer digits and exactly two decimals, e.g. 5.5 becomes "05.50" and
     * 123.456 becomes "123.46".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#00.00");
    /**
     * Fixed at construction and applied to every price row of every card.
     */
    private boolean freeTrial;

    public CloudStoragePlanAdapter(List<CloudStoragePlanBean.CloudStoragePlan> plans, Context context, boolean freeTrial){
        this.plans = plans;
        this.context = context;
        this.freeTrial = freeTrial;
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudStoragePlanBean.CloudStoragePlan plan = plans.get(position);
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;
        // Basic styling is set first and overridden only for level "2" or "3". Any other level,
        // including null, stays basic, and a recycled holder never keeps an earlier tier's look.
        planViewHolder.content.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_basic);
        planViewHolder.planName.setText(R.string.cloud_plan_basic);
        if (TextUtils.equals(plan.level, "2")){
            planViewHolder.content.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_extented);
            planViewHolder.planName.setText(R.string.cloud_plan_extended);
        } else if (TextUtils.equals(plan.level, "3")){
            planViewHolder.content.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_pro);
            planViewHolder.planName.setText(R.string.cloud_plan_pro);
        }
        // The same cycleDays value is put into the format string and then passed as the text to
        // highlight.
        String daysHint = String.format(context.getResources().getString(R.string.cloud_storage), plan.cycleDays);
        planViewHolder.days.setText(AgreementTextUtil.highlightText(daysHint, plan.cycleDays, context.getResources().getColor(net.jalvinex.tscloud.R.color.white)));
        String cameraHint = String.format(context.getResources().getString(R.string.cloud_support), plan.limitDevices);
        planViewHolder.cameraNum.setText(AgreementTextUtil.highlightText(cameraHint, plan.limitDevices, context.getResources().getColor(net.jalvinex.tscloud.R.color.white)));
        // Cost of a year at the quarterly or monthly rate, used to show the yearly saving
        float yearlyAmount = 0;
        // With no yearly entry, the top row is not touched and keeps whatever text the holder last
        // showed.
        if (plan.yearly != null){
            Price price = plan.yearly.price;
            if (freeTrial){
                planViewHolder.topCur.setText(R.string.cloud_storage_free_trial);
                planViewHolder.topOri.setVisibility(View.VISIBLE);
                planViewHolder.topOri.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                planViewHolder.topOri.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_yearly));
            } else {
                planViewHolder.topCur.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_yearly));
                planViewHolder.topOri.setVisibility(View.GONE);
            }
        }

        if(plan.quarterly != null){
            Price price = plan.quarterly.price;
            if (freeTrial){
                planViewHolder.bottomCur.setText(R.string.cloud_storage_free_trial);
                planViewHolder.bottomOri.setVisibility(View.VISIBLE);
                planViewHolder.bottomOri.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                planViewHolder.bottomOri.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_quarterly));
            } else {
                planViewHolder.bottomCur.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_quarterly));
                planViewHolder.bottomOri.setVisibility(View.GONE);
            }
            planViewHolder.quarterly.setText(R.string.cloud_storage_quarterly);
            // The quarterly price times four gives the yearly-equivalent cost. parseFloat throws
            // NumberFormatException if curAmount is not numeric.
            yearlyAmount = Float.parseFloat(price.curAmount) * 4;
        }

        // Runs after the quarterly block, so when both exist the monthly price overwrites the
        // bottom row, its label and yearlyAmount.
        if (plan.monthly != null){
            Price price = plan.monthly.price;
            if (freeTrial){
                planViewHolder.bottomCur.setText(R.string.cloud_storage_free_trial);
                planViewHolder.bottomOri.setVisibility(View.VISIBLE);
                planViewHolder.bottomOri.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                planViewHolder.bottomOri.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_monthly));
            } else {
                planViewHolder.bottomCur.setText(price.currency + price.curAmount + "/" + context.getResources().getString(R.string.cloud_plan_unit_monthly));
                planViewHolder.bottomOri.setVisibility(View.GONE);
            }
            planViewHolder.quarterly.setText(R.string.cloud_storage_monthly);
            // A monthly price of 2.99 gives 35.88 here.
            yearlyAmount = Float.parseFloat(price.curAmount) * 12;
        }


        // The saving appears only when both a yearly price and a shorter-period price exist.
        // Example: monthly 2.99 gives 35.88, and with a yearly price of 29.99 the text shows
        // "05.89".
        if (yearlyAmount == 0 || plan.yearly == null){
            planViewHolder.topSave.setText("");
        } else {
            planViewHolder.topSave.setText(String.format(context.getResources().getString(R.string.cloud_storage_save_year), priceFormat.format(yearlyAmount - Float.valueOf(plan.yearly.price.curAmount))));
        }
        // The listeners are set on every bind so that the lambdas capture the plan for this
        // position.
        planViewHolder.topChoose.setOnCheckedChangeListener((view, isEnable) -> {
            onFirstOptionChecked(plan, view, isEnable);
        });
        planViewHolder.bottomChoose.setOnCheckedChangeListener((view, isEnable) -> {
            onSecondOptionChecked(plan, view, isEnable);
        });
        // setChecked fires the listener just set above, so selectExclusively also unchecks every
        // other registered button.
        if (position == 0){
            planViewHolder.topChoose.setChecked(true);
        }
    }

    /**
     * Acts only on a check. The unchecks made by selectExclusively call back here with false and
     * do nothing, so the calls don't loop.
     */
    private void onFirstOptionChecked(CloudStoragePlanBean.CloudStoragePlan plan, CompoundButton view, boolean isEnable) {
        if (isEnable){
            selectExclusively((RadioButton) view);
        }
    }
    private void onSecondOptionChecked(CloudStoragePlanBean.CloudStoragePlan plan, CompoundButton view, boolean isEnable) {
        if (isEnable) {
            selectExclusively((RadioButton) view);
        }
    }

    /**
     * Matches buttons by reference and visits every registered button, checking the one given and
     * unchecking all others. An empty list leaves every button unchanged.
     */
    private void selectExclusively(RadioButton checkView){
        if(radioButtons.size() > 0){
            for (RadioButton button : radioButtons){
                if (checkView == button){
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the item view to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_plan, parent, false);
        return new PlanViewHolder(view);
    }

    /**
     * It is an inner class, not a static one, so it can read the adapter's context and add to
     * radioButtons.
     */
    private class PlanViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemRoot;
        private CardView cardView;
        private LinearLayout content;
        private TextView planName;
        private TextView days;
        private TextView cameraNum;
        private TextView quarterly;
        private RadioButton topChoose;
        private RadioButton bottomChoose;
        private TextView topSave;
        private TextView topCur;
        private TextView bottomCur;
        private TextView topOri;
        private TextView bottomOri;

        private PlanViewHolder(View view){
            super(view);
            itemRoot = view.findViewById(R.id.item_root);
            cardView = view.findViewById(R.id.cardView);
            content = view.findViewById(R.id.ll_content);
            planName = view.findViewById(R.id.tv_plan_name);
            days = view.findViewById(R.id.tv_days);
            cameraNum = view.findViewById(R.id.tv_camera_num);
            quarterly = view.findViewById(R.id.tv_quarterly);
            topChoose = view.findViewById(R.id.rb_top_choose);
            bottomChoose = view.findViewById(R.id.rb_bottom_choose);
            topSave = view.findViewById(R.id.tv_top_save);
            topCur = view.findViewById(R.id.tv_top_cur);
            bottomCur = view.findViewById(R.id.tv_bottom_cur);
            topOri = view.findViewById(R.id.tv_top_ori);
            bottomOri = view.findViewById(R.id.tv_bottom_ori);
            // The buttons are registered here rather than in onBindViewHolder, so each one enters
            // the shared list once no matter how often it is rebound.
            radioButtons.add(topChoose);
            radioButtons.add(bottomChoose);
           setCardViewWidth();
        }

        private void setCardViewWidth() {
            int width =  ScreenUtils.getScreenWidth(context);
            // The card root is sized to 0.786 of the screen width, with the fraction dropped. On a
            // 1080 px wide screen this gives 848 px.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) (width * 0.786), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            itemRoot.setLayoutParams(layoutParams);
        }
    }
}

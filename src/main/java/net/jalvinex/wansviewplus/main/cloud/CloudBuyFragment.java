/*
 * Shows one cloud storage plan taken from the fragment arguments. The display has a header whose
 * background and name follow the plan level and type, the cycle days and device limit, and one row
 * with up to three billing choices: position 0 is yearly, 1 is quarterly and 2 is monthly.
 * onCreateView reads the arguments; onViewCreated then binds the header, builds the choice row and
 * preselects the first available package without notifying anyone. A tap on a choice highlights
 * it, recomputes the displayed price, stores it as selectedPackage and reports it through
 * OnPlanSelectedListener; the host can also read getSelectedPackage and getPlan.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AgreementTextUtil;
import app.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Price;

public class CloudBuyFragment extends WVFragment {

    /**
     * These four views live in the inflated choice row, not in the fragment layout, and
     * addPlanMethodView assigns them.
     */
    TextView planTime;
    TextView planTips;
    TextView bestTag;
    TextView priceMonth;
    private LinearLayout contentLayout;
    private TextView planName;
    private TextView daysText;
    private TextView cameraNumText;
    private LinearLayout methodContainer;

    private CloudStoragePlanBean.CloudStoragePlan plan;
    /**
     * Plan tier parsed from plan.level; 1, 2 and 3 select the basic, extended and pro headers.
     */
    private int planLevel = 1;
    /**
     * 0 selects the first background set in bindPlanHeader; any other value selects the battery
     * set.
     */
    private int planType = 0;
    /**
     * When true, updatePrice shows trial text and ignores the package's price.
     */
    private boolean isFree = false;
    private boolean showOff = false;

    private OnPlanSelectedListener listener;

    private List<RelativeLayout> itemLayouts;
    private List<Package> packages;
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * Parallel lists indexed 0, 1, 2 for yearly, quarterly and monthly; highlightMethod and the
     * click handlers rely on this indexing.
     */
    private List<LinearLayout> methodLayouts = new ArrayList<>();
    private List<ImageView> methodIcons = new ArrayList<>();
    private List<TextView> methodTitles = new ArrayList<>();
    private List<TextView> methodSubtitles = new ArrayList<>();
    /**
     * Null until a package is chosen or preselected, and stays null if the plan has none of the
     * three.
     */
    private Package selectedPackage;

    /**
     * Shows the per-month average for a paid package. Yearly divides curAmount by 12, quarterly by
     * 3, and monthly uses it as is; each result is formatted to two decimals after the currency.
     * For example, currency "$" with a yearly curAmount of "119.88" displays "$9.99". curAmount
     * must parse as a double, or this throws NumberFormatException.
     */
    private void updatePrice(Package pkg, int pos) {
        // The best tag is visible only for the yearly position.
        bestTag.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE);
        if (isFree) {
            // The trial text depends on ServiceConfig.isJalvinexCn; the CN variant fills its
            // format string with "0.99".
            if (ServiceConfig.isJalvinexCn()) {
                String message = String.format(getString(R.string.cloud_storage_free_trial_cn), "0.99");
                priceMonth.setText(message);
            } else {
                priceMonth.setText(getString(R.string.cloud_storage_free_trial));
            }
            planTime.setText(getString(R.string.cloud_1_month_trail));
            planTips.setText(R.string.cloud_one_month_trial);
        } else {
            // Hidden here and not shown again by this class, so once a paid choice is shown the
            // tips stay hidden.
            planTips.setVisibility(View.INVISIBLE);
            NumberFormat format = new DecimalFormat("0.00");
            Price price = pkg.price;
            if (pos == 0) {
                priceMonth.setText(String.format("%s%s", price.currency,
                        format.format(Double.parseDouble(price.curAmount) / 12)));
                planTime.setText(R.string.cloud_average_monthly);
            } else if (pos == 1) {
                priceMonth.setText(String.format("%s%s", price.currency,
                        format.format(Double.parseDouble(price.curAmount) / 3)));
                planTime.setText(R.string.cloud_average_monthly);
            } else {
                priceMonth.setText(String.format("%s%s", price.currency, format.format(Double.parseDouble(price.curAmount))));
                planTime.setText(getString(R.string.cloud_average_monthly));
            }
        }
    }

    /**
     * Inflates the row with no parent, so the layout params are supplied explicitly when the row
     * is added to methodContainer, with an 8 dp bottom margin. The lists are cleared first so that
     * index i always maps to the newest row's views.
     */
    private void addPlanMethodView() {
        RelativeLayout rowView = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_plan_method_new, null);

        LinearLayout yearlyLayout = rowView.findViewById(R.id.ll_year);
        ImageView yearlyIcon = rowView.findViewById(R.id.iv_year);
        TextView yearlyText = rowView.findViewById(R.id.tv_year);
        LinearLayout quarterlyLayout = rowView.findViewById(R.id.ll_quarterly);
        ImageView quarterlyIcon = rowView.findViewById(R.id.iv_quarterly);
        TextView quarterlyText = rowView.findViewById(R.id.tv_quarterly);
        LinearLayout monthlyLayout = rowView.findViewById(R.id.ll_monthly);
        ImageView monthlyIcon = rowView.findViewById(R.id.iv_monthly);
        TextView monthlyText = rowView.findViewById(R.id.tv_monthly);

        methodLayouts.clear();
        methodIcons.clear();
        methodTitles.clear();
        methodLayouts.add(yearlyLayout);
        methodLayouts.add(quarterlyLayout);
        methodLayouts.add(monthlyLayout);
        methodIcons.add(yearlyIcon);
        methodIcons.add(quarterlyIcon);
        methodIcons.add(monthlyIcon);
        methodTitles.add(yearlyText);
        methodTitles.add(quarterlyText);
        methodTitles.add(monthlyText);

        bestTag = (TextView) rowView.findViewById(R.id.tv_best);
        priceMonth = (TextView) rowView.findViewById(R.id.tv_price_month);
        planTime = (TextView) rowView.findViewById(R.id.tv_plan_time);
        planTips = (TextView) rowView.findViewById(R.id.tv_plan_tips);

        // A missing package hides its option entirely. The click handlers call listener without a
        // null check, so it must be set before any tap.
        if (plan.yearly != null) {
            yearlyLayout.setVisibility(View.VISIBLE);
            yearlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightMethod(0);
                    updatePrice(plan.yearly, 0);
                    selectedPackage = plan.yearly;
                    listener.onPlanSelected(plan, selectedPackage);
                }
            });
        } else {
            yearlyLayout.setVisibility(View.GONE);
        }
        if (plan.quarterly != null) {
            quarterlyLayout.setVisibility(View.VISIBLE);
            quarterlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightMethod(1);
                    updatePrice(plan.quarterly, 1);
                    selectedPackage = plan.quarterly;
                    listener.onPlanSelected(plan, selectedPackage);
                }
            });
        } else {
            quarterlyLayout.setVisibility(View.GONE);
        }
        if (plan.monthly != null) {
            monthlyLayout.setVisibility(View.VISIBLE);
            monthlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightMethod(2);
                    updatePrice(plan.monthly, 2);
                    selectedPackage = plan.monthly;
                    listener.onPlanSelected(plan, selectedPackage);
                }
            });
        } else {
            monthlyLayout.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, DensityUtil.dpToPx(activity, 8));
        methodContainer.addView(rowView, lp);
    }

    /**
     * Picks the first present package in yearly, quarterly, monthly order. It does not call the
     * listener, so the host must read getSelectedPackage to learn the initial choice. It needs
     * addPlanMethodView to have filled the lists and price views first.
     */
    private void selectDefaultMethod() {
        if (plan.yearly != null) {
            selectedPackage = plan.yearly;
            highlightMethod(0);
            updatePrice(plan.yearly, 0);
        } else if (plan.quarterly != null) {
            selectedPackage = plan.quarterly;
            highlightMethod(1);
            updatePrice(plan.quarterly, 1);
        } else if (plan.monthly != null) {
            selectedPackage = plan.monthly;
            highlightMethod(2);
            updatePrice(plan.monthly, 2);
        }
    }

    /**
     * Passes the formatted cycle-days and device-limit strings, their values and white to
     * AgreementTextUtil.highlight. A level outside 1 to 3 leaves the background and name as
     * inflated. The method ends by building the choice row, so it must run before
     * selectDefaultMethod.
     */
    private void bindPlanHeader() {
        switch (planLevel) {
            case 1:
                contentLayout.setBackgroundResource(planType == 0 ? R.mipmap.ic_cloudstorage_plan_bg_basic
                        : R.mipmap.ic_cloudstorage_battery_plan_bg_basic);
                planName.setText(R.string.cloud_plan_basic);
                break;
            case 2:
                contentLayout.setBackgroundResource(planType == 0 ? R.mipmap.ic_cloudstorage_plan_bg_extented
                        : R.mipmap.ic_cloudstorage_battery_plan_bg_extended);
                planName.setText(R.string.cloud_plan_extended);
                break;
            case 3:
                contentLayout.setBackgroundResource(planType == 0 ? R.mipmap.ic_cloudstorage_plan_bg_pro
                        : R.mipmap.ic_cloudstorage_battery_plan_bg_pro);
                planName.setText(R.string.cloud_plan_pro);
                break;
        }
        String daysTips = String.format(activity.getString(R.string.cloud_storage), plan.cycleDays);
        CharSequence days = AgreementTextUtil.highlight(daysTips, plan.cycleDays,
                activity.getResources().getColor(net.jalvinex.tscloud.R.color.white));
        daysText.setText(days);

        String cameraTips = String.format(activity.getResources().getString(R.string.cloud_support),
                plan.limitDevices);
        CharSequence numTips = AgreementTextUtil.highlight(cameraTips, plan.limitDevices,
                activity.getResources().getColor(net.jalvinex.tscloud.R.color.white));
        cameraNumText.setText(numTips);

        itemLayouts = new ArrayList<>();
        packages = new ArrayList<>();

        addPlanMethodView();
    }

    /**
     * Packs the arguments under the keys that onCreateView reads back; type becomes planType.
     */
    public static WVFragment newInstance(boolean isFree, boolean showOff,
                                         CloudStoragePlanBean.CloudStoragePlan plan, int type) {
        WVFragment fragment = new CloudBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CloudStoragePlan", plan);
        bundle.putBoolean("isFree", isFree);
        bundle.putBoolean("isShowOff", showOff);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Walks all three slots, hidden ones included. The slot at pos gets the selected icon and
     * primary colour, and the rest get the unselected look; a pos outside 0 to 2 leaves every slot
     * unselected.
     */
    private void highlightMethod(int pos) {
        for (int i = 0; i < methodIcons.size(); i++) {
            if (i == pos) {
                methodIcons.get(i).setImageResource(R.mipmap.ic_selected);
                methodTitles.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                methodIcons.get(i).setImageResource(R.mipmap.ic_unselected);
                methodTitles.get(i).setTextColor(getResources().getColor(R.color.gray_first));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, plan stays null and bindPlanHeader fails on plan fields. With
        // arguments, plan must be present and its level numeric, or parseInt throws.
        planLevel = 1;
        if (getArguments() != null) {
            plan = (CloudStoragePlanBean.CloudStoragePlan) getArguments().getSerializable("CloudStoragePlan");
            isFree = getArguments().getBoolean("isFree");
            showOff = getArguments().getBoolean("isShowOff");
            planType = getArguments().getInt("type", 0);
            planLevel = Integer.parseInt(plan.level);
        }
        return inflater.inflate(R.layout.fragment_cloud_buy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.ll_content);
        planName = (TextView) view.findViewById(R.id.tv_plan_name);
        daysText = (TextView) view.findViewById(R.id.tv_days);
        cameraNumText = (TextView) view.findViewById(R.id.tv_camera_num);
        methodContainer = view.findViewById(R.id.ll_plan_method_content);

        // Order matters: bindPlanHeader creates the method views that selectDefaultMethod then
        // updates.
        bindPlanHeader();
        selectDefaultMethod();
    }

    public Package getSelectedPackage() {
        return selectedPackage;
    }

    public CloudStoragePlanBean.CloudStoragePlan getPlan() {
        return plan;
    }

    /**
     * Must be called before the user taps a choice, since the click handlers call the listener
     * unconditionally.
     */
    public void setOnPlanSelectedListener(OnPlanSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPlanSelectedListener {
        void onPlanSelected(CloudStoragePlanBean.CloudStoragePlan plan, Package pkg);
    }
}

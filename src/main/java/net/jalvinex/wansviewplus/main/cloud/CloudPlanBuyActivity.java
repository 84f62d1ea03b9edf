/*
 * Lets the user pick a cloud storage plan level and package, shows its price, and hands the choice
 * to the confirmation screen. initData reads the extras and calls fetchPlans, which loads plans
 * from CloudStorageApi. On success it sets the trial and discount flags and calls setupPlans,
 * which puts at most one CloudBuyFragment for each level 1 to 3 into a ViewPager. The radio tabs
 * and the pager keep each other in step. The pager and each fragment's listener both write
 * selectedPlan and selectedPackage, and updatePriceText draws the price bar from them.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.AnalyticsHelper;
import app.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Price;

/**
 * 云存储选择套餐
 */
public class CloudPlanBuyActivity extends BaseTittleActivity {

    private FrameLayout backLayout;
    private FrameLayout shareLayout;
    private FrameLayout settingLayout;
    private TextView titleText;
    private LinearLayout noPlanLayout;
    private RelativeLayout planLayout;
    private RadioGroup contentGroup;
    private RadioButton basicButton, extendedButton, proButton;
    private ViewPager contentPager;
    private FrameLayout refreshLayout;
    private ConstraintLayout bottomLayout;
    private TextView priceTipsText, offText;
    private TextView monthPriceText, totalPriceText, yearPriceText;
    private Button buyButton;
    private ViewPagerAdapter pagerAdapter;

    /**
     * The current choice, drawn by updatePriceText and sent on purchase. setupPlans first sets it
     * to the level "1" plan and its yearly package; a page change or a selection inside a fragment
     * replaces it. It stays null until a level "1" plan is found.
     */
    private CloudStoragePlanBean.CloudStoragePlan selectedPlan;
    /**
     * Taken from the plan response and passed unchanged to the confirmation screen.
     */
    private CloudStoragePlanBean.ActivityPolicy activityPolicy;
    private Package selectedPackage;

    /**
     * Comes from the "type" extra. A value of 1 asks the API for plan type 3; any other value asks
     * for type 1. Only 0 can earn a free trial through usedTrials.
     */
    private int planType = 0;

    /**
     * Set in onSuccess and given to each fragment at creation, to the confirmation screen and to
     * the about screen.
     */
    private boolean isFreeTrial = false;
    /**
     * True when the response has a pricePolicy. It shows the percent-off label and draws the
     * original price struck through.
     */
    private boolean hasDiscount = false;
    private boolean isDirect = false;
    private ImageView shareImage;
    private ImageView settingImage;
    private TextView typeText;

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_buy;
    }

    @Override
    protected boolean hasTittle() {
        return false;
    }

    @Override
    protected void initData() {
        // Missing extras default to 0 (standard plan) and false.
        planType = getIntent().getIntExtra("type", 0);
        isDirect = getIntent().getBooleanExtra("isDirect", false);
        fetchPlans(false);
    }

    @Override
    protected void initListener() {
        backLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        contentGroup.setOnCheckedChangeListener(this::onPlanTabChecked);
        // Keeps the tabs and the current selection in step with swipes.
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A tab is checked only when it is not already checked. onPlanTabChecked moves the
                // pager only when its page differs, so tab and pager stop after one round instead
                // of driving each other again.
                if (i == 0) {
                    if (!basicButton.isChecked()) {
                        basicButton.setChecked(true);
                    }
                } else if (i == 1) {
                    if (!extendedButton.isChecked()) {
                        extendedButton.setChecked(true);
                    }
                } else if (i == 2) {
                    if (!proButton.isChecked()) {
                        proButton.setChecked(true);
                    }
                }
                // Reads the plan and whichever package the page's own fragment has selected.
                // Swiping back to a page therefore restores that page's package, not the one
                // chosen on another page.
                selectedPlan = ((CloudBuyFragment) pagerAdapter.getItem(i)).getPlan();
                selectedPackage = ((CloudBuyFragment) pagerAdapter.getItem(i)).getSelectedPackage();
                updatePriceText();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.fl_back);
        shareLayout = findViewById(R.id.fl_share);
        settingLayout = findViewById(R.id.fl_setting);
        backLayout = findViewById(R.id.fl_back);
        titleText = findViewById(R.id.tv_tittle);
        shareImage = findViewById(R.id.iv_share);
        settingImage = findViewById(R.id.iv_setting);
        noPlanLayout = findViewById(R.id.ll_cloud_plan_none);
        planLayout = findViewById(R.id.rl_cloud_plan);
        contentGroup = findViewById(R.id.rg_content);
        basicButton = findViewById(R.id.btn_basic);
        extendedButton = findViewById(R.id.btn_extended);
        proButton = findViewById(R.id.btn_pro);
        contentPager = findViewById(R.id.vp_content);
        refreshLayout = findViewById(R.id.fl_refresh);
        bottomLayout = findViewById(R.id.rl_bottom);
        priceTipsText = findViewById(R.id.tv_plan_price_tips);
        offText = findViewById(R.id.tv_plan_off);
        monthPriceText = findViewById(R.id.tv_plan_price_month);
        yearPriceText = findViewById(R.id.tv_plan_price_year);
        totalPriceText = findViewById(R.id.tv_plan_price_total);
        buyButton = findViewById(R.id.btn_cloud_buy_confirm);
        typeText = findViewById(R.id.tv_type);

        titleText.setText(R.string.cloud_purchase_cloud_nav);
        shareImage.setVisibility(View.GONE);
        settingImage.setImageResource(R.mipmap.ic_know_more);
        // A limit of 2 keeps all three pages attached, so each fragment keeps its package
        // selection while off screen.
        contentPager.setOffscreenPageLimit(2);
        // An 8dp elevation lifts the price bar above the pager content.
        ViewCompat.setElevation(bottomLayout, DensityUtil.dpToPx(this, 8));
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                onBackPressed();
                break;
            case R.id.btn_cloud_buy_confirm:
                // Sends the fields exactly as they stand, including any flags set by the last
                // fetchPlans.
                CloudPlanConfirmActivity.startPlanConfirm(this,
                        selectedPlan,
                        selectedPackage,
                        activityPolicy,
                        isFreeTrial,
                        planType);
                AnalyticsHelper.get(this)
                        .onEvent(AnalyticsHelper.EVENT_BUY_CONFIRM, 1);
                break;
            case R.id.fl_setting:
                // The about screen gets the same trial flag and plan type as this screen.
                Intent aboutIntent = new Intent(this, CloudAboutActivity.class);
                aboutIntent.putExtra("isFree", isFreeTrial);
                aboutIntent.putExtra("type", planType);
                startActivity(aboutIntent);
                break;
            case R.id.fl_refresh:
                // Reloads the plans from the refresh button.
                fetchPlans(true);
                break;
        }
    }

    /**
     * Maps planType to the API plan type: 1 becomes 3 and the label switches to battery, any other
     * value becomes 1. The "LOADING" dialog is closed in both callbacks.
     */
    private void fetchPlans(boolean isCameraType) {
        int type = 1;
        if (planType == 1) {
            type = 3;
            typeText.setText(R.string.cloud_pick_battery);
        }
        DialogManager.getInstance().show("LOADING", this);
        new CloudStorageApi(this).getCloudStoragePlans(type, new ApiCallback<CloudStoragePlanBean>() {
            @Override
            public void onSuccess(CloudStoragePlanBean s) {
                DialogManager.getInstance().close("LOADING", 0);
                // A null or empty plan list shows the no-plan layout, the same as a failed
                // request.
                if (s.plans != null && s.plans.size() > 0) {
                    noPlanLayout.setVisibility(View.GONE);
                    planLayout.setVisibility(View.VISIBLE);
                    // The trial applies only to planType 0 with no trials used. For example,
                    // usedTrials 0 with planType 1 gives false.
                    isFreeTrial = s.usedTrials == 0 && planType == 0;
                    hasDiscount = s.pricePolicy != null;
                    // With a discount, activityPolicy.combineWithTrial replaces the usedTrials
                    // result outright. For example, planType 1 with combineWithTrial true gives
                    // isFreeTrial true.
                    if (hasDiscount) {
                        isFreeTrial = s.activityPolicy.combineWithTrial;
                    }
                    activityPolicy = s.activityPolicy;
                    offText.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
                    if (hasDiscount) {
                        // The percentage gets a "%" appended before it fills the format string.
                        // For example, 20 becomes "20%".
                        offText.setText(String.format(getString(R.string.cloud_persent_off), s.pricePolicy.discountPercentage + "%"));
                    }
                    // Called after the flags are set, because each fragment receives isFreeTrial
                    // and hasDiscount when it is created.
                    setupPlans(s);
                } else {
                    noPlanLayout.setVisibility(View.VISIBLE);
                    planLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int code, String message) {
                DialogManager.getInstance().close("LOADING", 0);

                noPlanLayout.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * titles always gets three entries, "1" to "3". fragments gets one entry for each level that
     * has a plan. Integer.parseInt throws NumberFormatException on a non-numeric level.
     */
    private void setupPlans(CloudStoragePlanBean s) {
        List<String> titles = new ArrayList<>();
        List<WVFragment> fragments = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            titles.add(String.valueOf(i));
            for (CloudStoragePlanBean.CloudStoragePlan plan : s.plans) {
                // Only the first plan whose level parses to i is used, because of the break below.
                if (Integer.parseInt(plan.level) == i) {
                    CloudBuyFragment fragment = (CloudBuyFragment) CloudBuyFragment.newInstance(isFreeTrial, hasDiscount, plan, planType);
                    fragments.add(fragment);
                    // This compares the raw string, so a level such as "01" parses to 1 here but
                    // does not become the initial selection. The price bar is drawn before the
                    // adapter exists.
                    if (TextUtils.equals(plan.level, "1")) {
                        selectedPlan = plan;
                        selectedPackage = plan.yearly;
                        updatePriceText();
                    }
                    break;
                }
            }
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
        contentPager.setAdapter(pagerAdapter);
        // Lets a package choice made inside a fragment update this screen's selection and price.
        for (WVFragment fragment : fragments) {
            ((CloudBuyFragment) fragment).setOnPlanSelectedListener(this::onPlanSelected);
        }
    }

    /**
     * The checked tab gets colorPrimary and the others gray_second. Moving the pager fires
     * onPageSelected, which updates the selection and the price.
     */
    private void onPlanTabChecked(RadioGroup radioGroup, int checkID) {
        switch (checkID) {
            case R.id.btn_basic:
                basicButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                extendedButton.setTextColor(getResources().getColor(R.color.gray_second));
                proButton.setTextColor(getResources().getColor(R.color.gray_second));
                if (contentPager.getCurrentItem() != 0) {
                    contentPager.setCurrentItem(0);
                }
                break;
            case R.id.btn_extended:
                basicButton.setTextColor(getResources().getColor(R.color.gray_second));
                extendedButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                proButton.setTextColor(getResources().getColor(R.color.gray_second));
                if (contentPager.getCurrentItem() != 1) {
                    contentPager.setCurrentItem(1);
                }
                break;
            case R.id.btn_pro:
                basicButton.setTextColor(getResources().getColor(R.color.gray_second));
                extendedButton.setTextColor(getResources().getColor(R.color.gray_second));
                proButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                if (contentPager.getCurrentItem() != 2) {
                    contentPager.setCurrentItem(2);
                }
                break;
        }
    }

    /**
     * Called by a CloudBuyFragment when the user picks a package on its page.
     */
    private void onPlanSelected(CloudStoragePlanBean.CloudStoragePlan plan, Package currentPackage) {
        selectedPlan = plan;
        selectedPackage = currentPackage;
        updatePriceText();
    }

    /**
     * Splits curAmount over the months of the package's unit, compared in lower case so that
     * "Yearly" matches. Any other unit leaves all three texts as they were. For example, a yearly
     * curAmount of "119.88" gives "9.99 x 12", with the currency put in front. totalPriceText is
     * touched only when there is a discount.
     */
    private void updatePriceText() {
        NumberFormat number = new DecimalFormat("0.00");
        if (TextUtils.equals(selectedPackage.unit.toLowerCase(), "yearly")) {
            // Float.parseFloat throws NumberFormatException on a non-numeric amount. The yearly
            // text puts spaces around "x"; the other units do not.
            String priceString = number.format(Float.parseFloat(selectedPackage.price.curAmount) / 12.0f);
            monthPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s x 12", priceString)));
            yearPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.curAmount, getString(R.string.cloud_plan_unit_yearly))));
            if (hasDiscount) {
                totalPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.oriAmount, getString(R.string.cloud_plan_unit_yearly))));
                totalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (TextUtils.equals(selectedPackage.unit.toLowerCase(), "quarterly")) {
            // Example: a quarterly "29.97" divided by 3 gives "9.99x3".
            String priceString = number.format(Float.parseFloat(selectedPackage.price.curAmount) / 3.0f);
            monthPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%sx3", priceString)));
            yearPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.curAmount, getString(R.string.cloud_plan_unit_quarterly))));
            if (hasDiscount) {
                totalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                totalPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.oriAmount, getString(R.string.cloud_plan_unit_quarterly))));
            }
        } else if (TextUtils.equals(selectedPackage.unit.toLowerCase(), "monthly")) {
            // Dividing by 1 still gives two decimals, so "9.9" shows as "9.90x1", while the line
            // below shows curAmount unformatted.
            String priceString = number.format(Float.parseFloat(selectedPackage.price.curAmount) / 1.0f);
            monthPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%sx1", priceString)));
            yearPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.curAmount, getString(R.string.cloud_plan_unit_monthly))));
            if (hasDiscount) {
                totalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                totalPriceText.setText(String.format("%s%s", selectedPackage.price.currency, String.format("%s/%s", selectedPackage.price.oriAmount, getString(R.string.cloud_plan_unit_monthly))));
            }
        }
    }

    /**
     * Serves pages from the fragment list built by setupPlans. Page titles are the level strings
     * "1" to "3".
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> titles;
        private List<WVFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm,List<String> titles,List<WVFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;

        }

        @Override
        public WVFragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows titles, which setupPlans always fills with three entries.
            return titles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}

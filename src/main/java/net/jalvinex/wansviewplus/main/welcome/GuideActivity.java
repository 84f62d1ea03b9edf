/*
 * Runs a three-page onboarding pager with locale-specific images, then routes the user to sign-in
 * or the home screen. initPages builds the page views once, and GuidePagerAdapter hands those same
 * views to the ViewPager. The page-change listener keeps currentPage and shows the next button
 * only on the last page. The fling detector reads currentPage and swipeThreshold to accept a long
 * left swipe on that page. Both the button and that swipe call navigateNext, which chooses the
 * next screen from the stored login state and finishes this activity.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cache.SigninManager;

import app.util.BiometricUtil;
import app.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninBiometricActivity;
import net.jalvinex.wansviewplus.main.account.SigninGestureActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.application.BaseAppActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.customview.viewpagerindicator.CirclePageIndicator;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class GuideActivity extends BaseAppActivity {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Button nextButton;
    /**
     * Index of the selected page, written by the page-change listener and read by onFling; it
     * starts at 0 to match the pager's first page.
     */
    private int currentPage = 0;
    /**
     * Minimum leftward fling distance in pixels, a third of the screen width, set in onMyCreate
     * before the detector is built.
     */
    private int swipeThreshold;
    /**
     * Built once by initPages; list order is page order, so index 2 is the last page that the
     * listener and onFling test for.
     */
    private final List<View> pages = new ArrayList<>();
    /**
     * Created in onMyCreate; dispatchTouchEvent passes every touch to it, so it must exist before
     * the first event arrives.
     */
    public GestureDetector gestureDetector;

    private void initPages() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the adapter adds each view to the pager itself.
        FrameLayout pageView1 = (FrameLayout) inflater.inflate(R.layout.guide_viewpage_one, null);
        ImageView iv1 = (ImageView)pageView1.findViewById(R.id.image);
        FrameLayout pageView2 = (FrameLayout) inflater.inflate(R.layout.guide_viewpage_two, null);
        ImageView iv2 = (ImageView)pageView2.findViewById(R.id.image);
        FrameLayout pageView3 = (FrameLayout) inflater.inflate(R.layout.guide_viewpage_three, null);
        ImageView iv3 = (ImageView)pageView3.findViewById(R.id.image);
        // Default images are set first and replaced when a locale check matches; the checks run in
        // order and only the first match applies, so any other locale keeps the defaults.
        iv1.setImageResource(R.mipmap.ic_guide_page_1);
        iv2.setImageResource(R.mipmap.ic_guide_page_2);
        iv3.setImageResource(R.mipmap.ic_guide_page_3);
        if(LocaleUtil.isFrench()){
            iv1.setImageResource(R.mipmap.ic_guide_page_1_fr);
            iv2.setImageResource(R.mipmap.ic_guide_page_2_fr);
            iv3.setImageResource(R.mipmap.ic_guide_page_3_fr);
        }else if(LocaleUtil.isGerman()){
            iv1.setImageResource(R.mipmap.ic_guide_page_1_de);
            iv2.setImageResource(R.mipmap.ic_guide_page_2_de);
            iv3.setImageResource(R.mipmap.ic_guide_page_3_de);
        }else if(LocaleUtil.isItalian()){
            iv1.setImageResource(R.mipmap.ic_guide_page_1_it);
            iv2.setImageResource(R.mipmap.ic_guide_page_2_it);
            iv3.setImageResource(R.mipmap.ic_guide_page_3_it);
        }else if(LocaleUtil.isJapanese()){
            iv1.setImageResource(R.mipmap.ic_guide_page_1_ja);
            iv2.setImageResource(R.mipmap.ic_guide_page_2_ja);
            iv3.setImageResource(R.mipmap.ic_guide_page_3_ja);
        }
        pages.add(pageView1);
        pages.add(pageView2);
        pages.add(pageView3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before the views. When onFling accepts the swipe and
        // navigates, the event becomes a cancel, so the pager and button drop their gesture
        // instead of acting on release.
        if (gestureDetector.onTouchEvent(ev)) {
            // 手势被消费时，设置事件为CANCEL
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // For example, a 1080-pixel-wide screen gives a threshold of 360 pixels.
        swipeThreshold = screenWidth / 3; // 滑动阈值设为屏幕宽度的三分之一

        // The pages must exist before the adapter is attached, since getCount reads the list size.
        initPages();
        viewPager = findViewById(R.id.home_viewPager);
        indicator = findViewById(R.id.home_indicator);
        nextButton = findViewById(R.id.btn_next);
        // Hidden at start because the pager opens on page 0; the listener shows it on the last
        // page.
        nextButton.setVisibility(View.GONE);
        viewPager.setAdapter(new GuidePagerAdapter(pages));
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 当滑动状态改变时调用

            @Override
            public void onPageScrollStateChanged(int state) {
                // state :当前滑动状态。

            }

            // 当前页面滑动比例时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position :当前页面，及你点击滑动的页面
                // positionOffset:当前页面偏移的百分比 小于1 并大于0的浮点数
                // positionOffsetPixels:当前页面偏移的像素位置

            }

            @Override
            public void onPageSelected(int position) {
                // position :当前页面索引，及你点击的页面

                currentPage = position;

                // Page 2 is the last of the three: there the next button replaces the indicator,
                // and leaving it restores the indicator.
                if (position == 2) {
                    nextButton.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                }
            }
        });

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling on the last page navigates; on earlier pages this returns false and
                // the pager pages normally.
                if (currentPage == 2) {
                    float deltaX = e1.getRawX() - e2.getRawX(); // 获取滑动方向和距离
                    // deltaX is positive when the finger moves left. A fling from x=900 to x=500
                    // gives 400, which passes a 360 threshold and navigates; a rightward or
                    // shorter fling returns false.
                    if (deltaX >= swipeThreshold) {
                        // 向左滑动
                        navigateNext();
                        return true;
                    }
                }
                return false;
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在onTouchEvent中直接处理触摸事件
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Serves the prebuilt views instead of inflating new ones. instantiateItem adds the view for
     * that position to the container and returns the view itself as the page key, isViewFromObject
     * matches by reference, and destroyItem removes that same view so it can be added again later.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        private final List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // 当前有效页面数量
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 返回你当前的页面
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Same routing as the ad screen: no saved username opens a sign-in screen; a valid token
     * refreshes the account's API node and then opens gesture unlock, biometric unlock or home; an
     * expired token opens a sign-in screen.
     */
    private void navigateNext() {
        String uuid = SigninManager.getInstance().getLoginUsername();
        if (TextUtils.isEmpty(uuid)) {
            // The ServiceConfig check chooses the phone sign-in screen over the standard one.
            if (ServiceConfig.isJalvinexCn()) {
                SigninPhoneActivity.Companion.start(this, null, null, null , true);
            } else {
                SigninActivity.Companion.start(this, null, true);
            }
        } else {
            if (SigninManager.getInstance().isTokenValid()) {
                // For usernames starting with "G" the node URL is looked up by account id; for
                // others it is looked up by username.
                if (uuid.startsWith("G")) {
                    ServiceConfig.uacBaseUrl = SPUtil.getUacNodeUrl(this, SigninManager.getInstance().getAccountId());
                } else {
                    ServiceConfig.uacBaseUrl = SPUtil.getUacNodeUrl(this, uuid);
                }
                // uacBaseUrl is static and shared across screens, so the API URLs are rebuilt
                // before the sign-in request below may use them.
                ServiceConfig.rebuildApiUrls();
                // A "G" user without a stored node URL goes to the standard sign-in screen.
                if (TextUtils.isEmpty(ServiceConfig.uacBaseUrl) && uuid.startsWith("G")) {
                    SigninActivity.Companion.start(this, null, true);
                } else {
                    // Flag stored in the "ACCOUNT" preferences under "USE_GESTURE" plus the
                    // username, false when absent. Gesture unlock is checked before biometric,
                    // which also needs device support and the user's own setting.
                    boolean useGesture = (Boolean) SPUtil.getInstance(MainApplication.getInstance(), "ACCOUNT").get("USE_GESTURE" + uuid, Boolean.FALSE);

                    if (useGesture) {
                        SigninGestureActivity.start(this, uuid);
                    } else if (BiometricUtil.INSTANCE.canUseBiometric(this)
                            && BiometricUtil.INSTANCE.isBiometricEnabled(this, uuid)) {
                        SigninBiometricActivity.launcher.start(this, uuid);
                    }else {
                        // With no node URL, signs in again with the recent account's saved
                        // password while a progress dialog shows; success opens home and failure
                        // opens the sign-in screen.
                        if (TextUtils.isEmpty(ServiceConfig.uacBaseUrl)) {
                            progressDialogManager.showProgress(TAG, this);
                            String password = SigninManager.getInstance().getRecentAccount().getPassword();
                            UserApiUnit userApiUnit = new UserApiUnit(this);
                            userApiUnit.signin(uuid, password, new ApiCallback<SigninBean>() {

                                @Override
                                public void onSuccess(SigninBean data) {
                                    progressDialogManager.dismissProgress(TAG, -1);
                                    startActivity(new Intent(GuideActivity.this, HomeActivity.class));
                                    finish();
                                }

                                @Override
                                public void onFail(int resultCode, String msg) {
                                    progressDialogManager.dismissProgress(TAG, -1);
                                    SigninActivity.Companion.start(GuideActivity.this, null, true);
                                    finish();
                                }
                            });
                            // the callbacks finish this activity
                            return;
                        } else {
                            startActivity(new Intent(this, HomeActivity.class));
                        }
                    }
                }
            } else {
                // Expired token: an empty username or a third-party login needs a full sign-in
                // (phone-based under the ServiceConfig check); other users re-enter through
                // SigninTwiceActivity with their saved username.
                if (ServiceConfig.isJalvinexCn()) {
                    if (TextUtils.isEmpty(SigninManager.getInstance().getLoginUsername()) || SigninManager.getInstance().isThirdPartyLogin()) {
                        SigninPhoneActivity.Companion.start(this, null, null, null , true);
                    } else {
                        SigninTwiceActivity.start(this, SigninManager.getInstance().getLoginUsername());
                    }
                } else {
                    if (TextUtils.isEmpty(SigninManager.getInstance().getLoginUsername()) || SigninManager.getInstance().isThirdPartyLogin()) {
                        SigninActivity.Companion.start(this, null, true);
                    } else {
                        SigninTwiceActivity.start(this, SigninManager.getInstance().getLoginUsername());
                    }
                }
            }
        }
        // Every branch except the pending sign-in finishes here, so the guide never stays under
        // the next screen.
        finish();
    }
}

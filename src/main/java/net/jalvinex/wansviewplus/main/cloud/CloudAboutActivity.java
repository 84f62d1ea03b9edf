/*
 * Presents the cloud storage explanation pages in a tabbed ViewPager with a terms link. initData
 * registers the tab listener, builds the pages, then selects the page named by the "type" intent
 * extra, which defaults to 0. The standard camera fragment is always added. The battery camera
 * fragment is added, and the tabs shown, only when ServiceConfig.isFeatureDisabled() returns true.
 * Titles are built independently of the fragment list, and the page count comes from the fragments
 * alone.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

public class CloudAboutActivity extends BaseTittleActivity {

    /**
     * Page fragments; its size is the adapter's page count.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Always holds two titles, but only the first fragments.size() entries are ever requested.
     */
    private List<String> titles = new ArrayList<>();

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_terms_cloud)
    TextView mTermsCloud;
    @BindView(R.id.vp_view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_about;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        int type = getIntent().getIntExtra("type", 0);
        initTabListener();
        initPages();
        // ViewPager clamps the index to its page range, so a type of 1 with a single page selects
        // page 0.
        mViewPager.setCurrentItem(type);
        // Uses the same condition as the second page in initPages, so tabs appear only when there
        // are two pages.
        if (ServiceConfig.isFeatureDisabled()) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTermsCloud.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.cloud_explain);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    private void initPages() {
        fragments.add(AboutCloudFragment.newInstance(0));
        if (ServiceConfig.isFeatureDisabled()) {
            fragments.add(AboutCloudFragment.newInstance(1));
        }


        titles.add(getString(R.string.cloud_ipc_camera));
        // The flavor decides which battery title string is used.
        if (ServiceConfig.isPrimaryFlavor() || ServiceConfig.isSecondaryFlavor()) {
            titles.add(getString(R.string.cloud_battery_camera));
        } else {
            titles.add(getString(R.string.set_battery_camera));
        }

        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Builds the tabs from the adapter's pages and page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    private void initTabListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the page matching the selected tab.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // super.onClick may drop the click under its guard, but this switch still runs, so the
        // terms screen opens on every tap.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_terms_cloud:
                TermsActivity.start(this, 2, false);
                break;
        }
    }


}

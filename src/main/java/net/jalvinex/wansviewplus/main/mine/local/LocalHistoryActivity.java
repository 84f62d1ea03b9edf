/*
 * Hosts the video, image and download pages in a tabbed pager, with an edit bar that forwards
 * select-all, cancel and delete to the current page. The pager is attached only inside the
 * permission callback, whether or not permissions were granted, so the page index read in initData
 * is applied when setupPager runs. currentPosition links the tabs, the pager and the edit actions.
 * setEditMode switches the header and edit card by animation and turns pager swiping off while
 * editing.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

import permission.PermissionRequester;

public class LocalHistoryActivity extends BaseTittleActivity implements TabLayout.OnTabSelectedListener {
    private ImageView backButton;
    private LinearLayout contentLayout;
    private TabLayout tabLayout;
    private ImageView editButton;
    private ImageView deleteButton;
    private TextView titleText;
    private TextView selectAllText;
    private TextView cancelText;
    private MyViewPager viewPager;
    private CardView editCard;
    private TabPagerAdapter pagerAdapter;

    private int currentPosition;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private boolean editing;//是否处于编辑状态
    /**
     * Length of each slide animation in milliseconds.
     */
    private long animDuration = 200;

    /**
     * The "item" extra is read in initData as the index of the page to open. 0 is video, 1 is
     * image and 2 is download, matching the list order in initView.
     */
    public static void start(Context context, int currentItem) {
        Intent intent = new Intent(context, LocalHistoryActivity.class);
        intent.putExtra("item", currentItem);
        context.startActivity(intent);
    }

    /**
     * Called from either permission callback. The final setEditMode(false) also sets the album
     * title and shows the edit button.
     */
    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // When the permission answer comes after initData, the page asked for is shown only now.
        viewPager.setCurrentItem(currentPosition);
        tabLayout.setupWithViewPager(viewPager);

        setEditMode(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_history;
    }

    @Override
    protected boolean hasTittle() {
        return false;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Defaults to the first page when the extra is absent.
            currentPosition = getIntent().getIntExtra("item", 0);
        }
        // The pager may have no adapter yet at this point; currentPosition keeps the index for
        // setupPager.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        editButton = (ImageView) findViewById(R.id.iv_edit);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        selectAllText = (TextView) findViewById(R.id.tv_selectAll);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        viewPager = (MyViewPager) findViewById(R.id.vp_content);
        editCard = (CardView) findViewById(R.id.cv_edit);

        // Titles, fragments and tabs are added in the same order, so one index addresses all
        // three.
        titles.add(getResources().getString(R.string.me_local_video_bav));
        titles.add(getResources().getString(R.string.me_local_photo_nav));
        titles.add(getResources().getString(R.string.play_title_download));

        fragments.add(new VideoListFragment());
        fragments.add(new ImageListFragment());
        fragments.add(new DownloadListFragment());

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.me_local_video_bav)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.me_local_photo_nav)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.play_title_download)));
        // Runs after the views are bound, because the permission callbacks build the pager from
        // them.
        requestMediaPermissions();
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode; the activity finishes only when not editing.
        if (editing) {
            setEditMode(!editing);
            // The type check uses the list entry, but the call goes to the instance
            // instantiateItem returns, which is the fragment the FragmentManager already holds for
            // that position when one exists.
            if (fragments.get(currentPosition) instanceof LocalBaseFragment) {
                LocalBaseFragment fragment = (LocalBaseFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
                fragment.exitEditMode();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delete:
                if (fragments.get(currentPosition) instanceof LocalBaseFragment) {
                    LocalBaseFragment fragment = (LocalBaseFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
                    fragment.onDeleteClicked();
                }
                break;
            // The edit icon is GONE while editing, so this toggle only runs from off to on, which
            // is why it always calls enterEditMode.
            case R.id.iv_edit:
                setEditMode(!editing);
                if (fragments.get(currentPosition) instanceof LocalBaseFragment) {
                    LocalBaseFragment fragment = (LocalBaseFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
                    fragment.enterEditMode();
                }
                break;
            case R.id.tv_cancel:
                // Cancel acts only in edit mode; otherwise the click is ignored.
                if (editing) {
                    setEditMode(!editing);
                    if (fragments.get(currentPosition) instanceof LocalBaseFragment) {
                        LocalBaseFragment fragment = (LocalBaseFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
                        fragment.exitEditMode();
                    }
                }
                break;
            case R.id.tv_selectAll:
                if (fragments.get(currentPosition) instanceof LocalBaseFragment) {
                    LocalBaseFragment fragment = (LocalBaseFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
                    fragment.selectAll();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps currentPosition in step with the tab, so the edit-bar actions target the page that
        // is showing.
        currentPosition = tab.getPosition();
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    private void setEditMode(boolean editing) {
        this.editing = editing;
        // Entering edit mode shows the cancel text and edit card, sets the edit title and passes
        // false to setScanScroll.
        if (editing) {
            editButton.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            editCard.setVisibility(View.VISIBLE);
            titleText.setText(R.string.me_edit);
            viewPager.setScanScroll(false);

            //existing top animation
            ObjectAnimator topAnim = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, -tabLayout.getHeight());
            topAnim.setDuration(animDuration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            topAnim.start();
            //entering bottom animation
            ObjectAnimator delAnim = ObjectAnimator.ofFloat(editCard, "translationY", editCard.getHeight(), 0);
            delAnim.setDuration(animDuration).start();
        } else {
            // Leaving edit mode restores the edit icon and album title and passes true to
            // setScanScroll.
            editButton.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            titleText.setText(R.string.me_album);
            viewPager.setScanScroll(true);

            //existing bottom animation
            ObjectAnimator delAnim = ObjectAnimator.ofFloat(editCard, "translationY", 0, editCard.getHeight());
            delAnim.setDuration(animDuration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The card is hidden only when its slide-out ends, so it stays visible while
                    // it animates away.
                    editCard.setVisibility(View.GONE);
                }
            });
            delAnim.start();

            //entering top animation
            ObjectAnimator topAnim = ObjectAnimator.ofFloat(contentLayout, "translationY", -tabLayout.getHeight(), 0);
            topAnim.setDuration(animDuration).start();
        }
    }

    /**
     * Shares the activity's title and fragment lists rather than copies, so position i maps to the
     * same entries as currentPosition.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        List<String> titles;

        private TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null fragment list yields an empty pager.
            return fragments != null ? fragments.size() : 0;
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
    }

    /**
     * The grant result is ignored; the pager is built either way.
     */
    private void onStoragePermissionResult(boolean allPermissionsGranted,
                                           List<String> grantedPermissions,
                                           List<String> deniedPermissions) {
        setupPager();
    }

    private void onLegacyPermissionResult(boolean allPermissionsGranted,
                                          List<String> grantedPermissions,
                                          List<String> deniedPermissions) {
        // Same as the newer-API callback: the pager is built whatever was granted.
        setupPager();
    }

    private void requestMediaPermissions() {
        // From API 33 the granular video and image read permissions are requested; older versions
        // fall back to read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionRequester.with(this)
                    .permissions(Arrays.asList(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES))
                    .request((allPermissionsGranted, grantedList, deniedList) -> onStoragePermissionResult(allPermissionsGranted, grantedList, deniedList));
        } else {
            requestStoragePermissions();
        }
    }

    private void requestStoragePermissions() {
        PermissionRequester.with(this)
                .permissions(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .request((allPermissionsGranted, grantedList, deniedList) -> onLegacyPermissionResult(allPermissionsGranted, grantedList, deniedList));
    }
}

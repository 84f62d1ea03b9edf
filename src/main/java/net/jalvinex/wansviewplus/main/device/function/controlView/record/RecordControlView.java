/*
 * Runs the replay panel of a camera screen: it picks cloud or memory-card recordings through
 * RecordSourceSwitcher, learns which dates hold recordings, loads one day of recording groups at a
 * time and draws them on a ReplayTimeAxisView. Control goes from setupContent to fetchUiMode,
 * whose answer sets the layout in updateUiForMode and, for the NORMAL mode, leads through
 * getCalendar to loadRecords. The day shown (calendar), the sorted groups of every loaded day, the
 * loaded-day set, the selected group and the page mode are shared by all paths, including the
 * jump, download and delete actions. Live data from FunctionDataHelper and slides on the axis
 * drive date changes and clip jumps. Each change of selection or mode is reported to the
 * FunctionListener while the panel is running.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.cache.SigninManager;
import app.dialog.CustomDialog;
import app.download.TaskDownloadManager;
import app.util.AnalyticsHelper;
import app.util.TimeUtils;
import util.ToastUtil;

import listener.FunctionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanConfirmActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudSimpleAddActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

/**
 * A panel built on AbstractControlView that is also the click listener of each button and icon
 * bound in bindListeners.
 */
public class RecordControlView extends AbstractControlView implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private ConstraintLayout recordContent;
    private FrameLayout topLayout;
    private LinearLayout cloudEmptyLayout, cloudNotJoinLayout;
    private TextView cloudNoteTitle, cloudNoteContent, cloudIntroductionText, dateText;
    private AppCompatButton cloudBuyButton, cloudJoinButton, downloadButton, deleteButton, deleteDayButton, cloudBuyDirectButton;
    private ImageView tipsIcon, deleteIcon, downloadIcon;
    private ReplayTimeAxisView timeAxisView;
    private TabLayout accuracyTabs;
    private BottomNavigationView modeNavigation;
    private CardView downloadCard, deleteCard;
    private CustomDialog helpDialog;
    private LottieAnimationView scaleAnimationView;
    private Calendar calendar;
    /**
     * Bounds of the span picked on the axis in download or delete mode, compared directly with
     * group timestamps; clearState sets both to -1, which downloadRange reads as no selection.
     */
    private long rangeStart, rangeEnd;
    private RecordSourceSwitcher sourceSwitcher;
    /**
     * The group at the axis midpoint, or null when the midpoint is on no group; each change is
     * passed to replayCallback while running.
     */
    private GroupListBean.GroupInfo selectedGroup;
    private String timeZoneName;
    /**
     * Which source is shown; every load, date fetch and delete picks its host from this value.
     */
    private int pageMode = RecordSourceSwitcher.MODE_CLOUD;
    /**
     * Counter that tags each fetchUiMode request, so answers from older requests can be told apart
     * and dropped.
     */
    private int uiModeQuery;
    /**
     * Date strings from the last loadUrls answer in either mode, sorted; getCalendar reads them as
     * four year digits, two month digits and two day digits.
     */
    private List<String> cloudDates;
    /**
     * Day-of-year numbers already requested, so sliding back to a loaded day does not fetch it
     * again.
     */
    private final Set<Integer> loadedDays = new HashSet<>();
    /**
     * Groups of every day loaded since the last clear, kept sorted by tsStart after each load;
     * jumps, downloads and deletes all search this list.
     */
    private final List<GroupListBean.GroupInfo> groups = new ArrayList<>();
    private FunctionListener replayCallback;
    /**
     * Set by setRecordOnly; hides the back and slide controls in play mode and makes
     * updateUiForMode only toggle the top bar for modes other than NORMAL.
     */
    private boolean recordOnly = false;
    /**
     * Computed in setupContent; switchPanel shows the source navigation only while this is true.
     */
    private boolean tfCardTabVisible = true;
    /**
     * True only while onRefreshCloud reruns setupContent, so the observers and listeners are not
     * registered a second time.
     */
    private boolean rerunningSetup = false;
    /**
     * Mode from the latest accepted query; onResume, refreshCamera and markInactive report it to
     * the callback.
     */
    private RECORD_UI_MODE uiMode = RECORD_UI_MODE.NORMAL;

    public RecordControlView(Context context) {
        super(context);
        // Created here because clearState calls clear on it before any date fetch may have
        // replaced it.
        cloudDates = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_record_control;
    }

    @Override
    protected void bindViews(View contentView) {
        // The refresh layout serves only as a spinner: the pull gesture is disabled and code calls
        // setRefreshing around each request.
        refreshLayout = contentView.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setEnabled(false);

        recordContent = contentView.findViewById(R.id.content_record);
        topLayout = contentView.findViewById(R.id.layout_top);
        cloudEmptyLayout = contentView.findViewById(R.id.content_cloud_empty);
        cloudNotJoinLayout = contentView.findViewById(R.id.content_cloud_not_join);
        cloudNoteTitle = contentView.findViewById(R.id.tv_cloud_note_title);
        cloudNoteContent = contentView.findViewById(R.id.tv_cloud_note_content);
        cloudIntroductionText = contentView.findViewById(R.id.tv_cloud_introduction);
        cloudBuyButton = contentView.findViewById(R.id.btn_cloud_buy);
        cloudJoinButton = contentView.findViewById(R.id.btn_cloud_join);
        cloudBuyDirectButton = contentView.findViewById(R.id.btn_cloud_buy_direct);
        dateText = contentView.findViewById(R.id.tv_date);
        tipsIcon = contentView.findViewById(R.id.iv_tips);
        deleteIcon = contentView.findViewById(R.id.iv_delete);
        downloadIcon = contentView.findViewById(R.id.iv_download);
        timeAxisView = contentView.findViewById(R.id.replay_time);
        accuracyTabs = contentView.findViewById(R.id.tl_timeline_accuracy);
        modeNavigation = contentView.findViewById(R.id.bnv_mode);
        downloadCard = contentView.findViewById(R.id.cv_download);
        deleteCard = contentView.findViewById(R.id.cv_delete);
        downloadButton = contentView.findViewById(R.id.btn_download);
        deleteButton = contentView.findViewById(R.id.btn_delete);
        deleteDayButton = contentView.findViewById(R.id.btn_delete_day);
        scaleAnimationView = contentView.findViewById(R.id.lav_scale);
    }

    @Override
    public void setupContent() {
        // The card tab is offered only when the camera asks for it and is not a shared camera.
        tfCardTabVisible = camera != null && camera.isShowTfCardTab() && !camera.isShare();

        //UI
        timeAxisView.setCurrentMode(ReplayTimeAxisView.Mode.Play);
        switchPanel(modeNavigation);

        //TIMER
        calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneName = camera.getTimeConfig().getTzName()));
        // The axis starts centred on midnight of the current day in the camera's zone.
        timeAxisView.setMidTimeStamp(TimeUtils.startOfDayMillis(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()));
        timeAxisView.setTimeZone(timeZoneName);
        dateText.setText(TimeUtils.formatDisplayDate(TimeUtils.formatDay(calendar.getTimeInMillis())));

        // Called after tfCardTabVisible is set, because switchPanel inside it reads that flag to
        // show or hide the navigation.
        setTitleMode(0);

        // Marks the tab that matches the axis's current unit so tab and axis agree before any tab
        // is touched.
        syncTabToUnit();

        // A new switcher is made on each run, and it must exist before fetchUiMode, which sets its
        // mode and queries through it.
        sourceSwitcher = new RecordSourceSwitcher(contentView.getContext());

        fetchUiMode();

        // Listeners are bound on the first run only; a rerun from onRefreshCloud keeps the ones
        // already registered.
        if (!rerunningSetup) {
            bindListeners();
        }
    }

    private void bindListeners() {
        cloudBuyDirectButton.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        tipsIcon.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteDayButton.setOnClickListener(this);
        cloudIntroductionText.setOnClickListener(this);
        cloudBuyButton.setOnClickListener(this);
        cloudJoinButton.setOnClickListener(this);
        dateText.setOnClickListener(this);

        // Each observer uses the activity held by contextRef as lifecycle owner, so that context
        // must be an AppCompatActivity or the cast throws ClassCastException.
        FunctionDataHelper.getInstance().getLiveData("KEY_TIMELINE", Integer.class).observe((AppCompatActivity) contextRef.get(), this::onTimelineAccuracy);
        FunctionDataHelper.getInstance().getLiveData("KEY_CALENDAR", Calendar.class).observe((AppCompatActivity) contextRef.get(), this::onCalendarChanged);
        FunctionDataHelper.getInstance().getLiveData("KEY_LAN_REFRESH", boolean.class).observe((AppCompatActivity) contextRef.get(), this::onLanRefresh);
        FunctionDataHelper.getInstance().getLiveData("KEY_HTTP_READY", String.class).observe((AppCompatActivity) contextRef.get(), this::onHttpReady);
        FunctionDataHelper.getInstance().getLiveData("KEY_NEXT_CLIP", Boolean.class).observe((AppCompatActivity) contextRef.get(), this::jumpNextClip);
        FunctionDataHelper.getInstance().getLiveData("KEY_LAST_CLIP", Boolean.class).observe((AppCompatActivity) contextRef.get(), this::jumpLastClip);
        FunctionDataHelper.getInstance().getLiveData("KEY_AUTO_PLAY", Boolean.class).observe((AppCompatActivity) contextRef.get(), this::autoPlayNext);
        FunctionDataHelper.getInstance().getLiveData("KEY_REFRESH_CLOUD", Boolean.class).observe((AppCompatActivity) contextRef.get(), this::onRefreshCloud);

        timeAxisView.setOnSlideListener(new ReplayTimeAxisView.OnSlideListener() {
            @Override
            public void onSlideEnabled(boolean enable) {
            }

            // Stores the span picked in download or delete mode for downloadRange and deleteRange
            // to read later.
            @Override
            public void onRangeChanged(long startTimeStamp, long endTimeStamp) {
                rangeStart = startTimeStamp;
                rangeEnd = endTimeStamp;
            }

            @Override
            public void onSlideProgress(long clcdStart, long midTime, float rate) {
                // midTime is in seconds and tsStart in milliseconds, so a group starting at
                // 1,700,000,000,000 ms matches a midTime of 1,700,000,000; a match means playback
                // moved inside the selected group, and only its progress rate is passed on.
                if (midTime != 0 && selectedGroup != null && midTime == selectedGroup.tsStart / 1000) {
                    if (replayCallback != null && running) {
                        replayCallback.onSourceProgress(rate);
                    }
                } else {
                    // The midpoint landed somewhere else, so the date label follows the left edge
                    // of the visible span.
                    dateText.setText(TimeUtils.formatDisplayDate(TimeUtils.formatDay(clcdStart)));

                    // The group lookup needs an exact start, so midTime is turned back into
                    // milliseconds; a midpoint off any group start gives null.
                    selectedGroup = findGroupAtStart(midTime * 1000);
                    if (replayCallback != null && running) {
                        replayCallback.onGroupSelected(selectedGroup);
                    }

                    // A slide onto another day moves the calendar and loads that day without
                    // clearing, adding its groups to those already held; if the day was loaded
                    // before, loadRecords only stops the spinner.
                    if (!TimeUtils.isSameDay(calendar.getTimeInMillis(), clcdStart)) {
                        calendar.setTimeInMillis(clcdStart);
                        refreshLayout.setRefreshing(true);
                        loadRecords(false);
                    } else if (selectedGroup == null && midTime != 0) {
                        // A record the loaded day lacks (made since it loaded): the day is loaded again.
                        refreshLayout.setRefreshing(true);
                        loadRecords(true);
                    }
                }
            }

            @Override
            public void onModeChanged(int mode) {
                // The zoom animation is shown on each mode change; mode values other than 0 and 1
                // replay whichever animation was set last.
                scaleAnimationView.setVisibility(View.VISIBLE);
                if (mode == 0) {
                    scaleAnimationView.setAnimation("shrink.json");
                } else if (mode == 1) {
                    scaleAnimationView.setAnimation("enlarge.json");
                }
                if (!scaleAnimationView.isAnimating()) {
                    scaleAnimationView.playAnimation();
                }
                // Zooming by gesture changes the axis unit, so the selected tab is brought back in
                // line.
                syncTabToUnit();
            }
        });
        accuracyTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 5 map to 360, 240, 180, 60, 36 and 12 seconds per unit;
                // syncTabToUnit holds the reverse map, so both must change together.
                int position = accuracyTabs.getSelectedTabPosition();
                if (position == 0) {
                    timeAxisView.setUnitSeconds(360);
                } else if (position == 1) {
                    timeAxisView.setUnitSeconds(240);
                } else if (position == 2) {
                    timeAxisView.setUnitSeconds(180);
                } else if (position == 3) {
                    timeAxisView.setUnitSeconds(60);
                } else if (position == 4) {
                    timeAxisView.setUnitSeconds(36);
                } else if (position == 5) {
                    timeAxisView.setUnitSeconds(12);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        modeNavigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
        scaleAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The animation view is hidden once it ends and shown again by the next mode
                // change.
                scaleAnimationView.setVisibility(View.GONE);
            }
        });
    }

    private void fetchUiMode() {
        // The switcher's mode must be set before the query, since the answer depends on which
        // source is asked about.
        sourceSwitcher.setMode(pageMode);
        // The spinner is stopped by a failed query, by a non-NORMAL answer, or later by the date
        // and record loads that a NORMAL answer starts.
        refreshLayout.setRefreshing(true);
        // Only the latest query's answer counts: a late one for the source left (the cloud's, after
        // the card tab was chosen) would stop the spinner, show its state and load the days again.
        int query = ++uiModeQuery;
        sourceSwitcher.queryUiMode(camera, new ApiCallback<RECORD_UI_MODE>() {
            // Cloud mode, and the jalvinex service, always fetch dates. A battery camera in local
            // mode fetches only with an active session. Otherwise the fetch is left to
            // onHttpReady, which calls getCalendar for battery cameras.
            private void applyModeCheck() {
                // Checked again because a newer query may have begun during the two-second wait
                // before this runs.
                if (query != uiModeQuery) return;
                if (pageMode == RecordSourceSwitcher.MODE_CLOUD) {
                    getCalendar();
                } else if (ServiceConfig.isJalvinex()) {
                    getCalendar();
                } else {
                    // a battery camera needs an active session before its local records can be read
                    if (camera.isBatteryCamera() && MainApplication.getInstance().getServiceHelper().isDeviceSessionActive(camera.deviceId)) {
                        getCalendar();
                    } else if (!camera.isBatteryCamera()) {
                        getCalendar();
                    }
                }
            }

            @Override
            public void onSuccess(RECORD_UI_MODE uiMode) {
                if (query != uiModeQuery) return;
                // The outer class is named because the parameter has the same name as the field.
                RecordControlView.this.uiMode = uiMode;
                updateUiForMode(uiMode);
                if (replayCallback != null && running) {
                    replayCallback.onUiModeChanged(uiMode);
                }
                // For NORMAL, dates are fetched after a two-second pause on a separate thread; the
                // finally block posts applyModeCheck to the UI thread even when the sleep is
                // interrupted.
                if (uiMode == RECORD_UI_MODE.NORMAL) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            ((AppCompatActivity) contextRef.get()).runOnUiThread(this::applyModeCheck);
                        }
                    }).start();
                } else {
                    // Other modes show no timeline, so nothing is fetched and the spinner ends
                    // here.
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                if (query != uiModeQuery) return;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_tab_Replay);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            // The calendar screen gets the camera zone, the source type, a copy of the known dates
            // (or null), the day shown, and 0 for cloud or 1 for card.
            CalendarActivity.launch((Activity) contextRef.get(), camera.getTimeConfig().getTzName(), sourceSwitcher.getSourceType(), cloudDates == null ? null : new ArrayList<>(cloudDates), calendar, pageMode == RecordSourceSwitcher.MODE_CLOUD ? 0 : 1);
        } else if (v.getId() == R.id.iv_download) {
            setTitleMode(1);
        } else if (v.getId() == R.id.iv_delete) {
            setTitleMode(2);
        } else if (v.getId() == R.id.iv_tips) {
            showHelpDialog();
        } else if (v.getId() == R.id.btn_download) {
            downloadRange();
        } else if (v.getId() == R.id.btn_delete_day) {
            deleteDayRecords();
        } else if (v.getId() == R.id.btn_delete) {
            deleteRange();
        } else if (v.getId() == R.id.tv_cloud_introduction) {
            // updateUiForMode stores a Boolean tag here in the NO_CLOUD mode; with no tag the
            // unboxing cast throws, the exception is caught and isFree stays false.
            boolean isFree = false;
            try {
                isFree = (boolean) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), CloudAboutActivity.class);
            intent.putExtra("isFree", isFree);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.btn_cloud_buy) {
            // On the CN service a true tag, set for new users, leads to the trial confirmation;
            // every other case opens the plan list, and the analytics event is logged either way.
            if (ServiceConfig.isJalvinexCn()) {
                if (cloudBuyButton.getTag() != null && (boolean) cloudBuyButton.getTag()) {
                    CloudPlanConfirmActivity.startTrialConfirm(getContext(), true);
                } else {
                    getContext().startActivity(new Intent(getContext(), CloudPlanBuyActivity.class));
                }
            } else {
                getContext().startActivity(new Intent(getContext(), CloudPlanBuyActivity.class));
            }
            AnalyticsHelper.getInstance(getContext()).logEvent(AnalyticsHelper.EVENT_CLOUD_BUY, 1);
        } else if (v.getId() == R.id.btn_cloud_buy_direct) {
            Intent intent = new Intent(getContext(), CloudPlanBuyActivity.class);
            intent.putExtra("isDirect", true);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.btn_cloud_join) {
            Intent intent = new Intent(getContext(), CloudSimpleAddActivity.class);
            intent.putExtra("deviceId", camera.deviceId);
            getContext().startActivity(intent);
        }
    }

    private void onTimelineAccuracy(Integer unit) {
        timeAxisView.setTimelineAccuracy(unit);
    }

    private void onCalendarChanged(Calendar calendar) {
        // Calendar.equals compares the moment and the calendar settings; only a different value
        // replaces the field, which then refers to the posted object itself, and reloads from
        // scratch.
        if (!this.calendar.equals(calendar)) {
            this.calendar = calendar;
            dateText.setText(TimeUtils.formatDisplayDate(TimeUtils.formatDay(calendar.getTimeInMillis())));
            refreshLayout.setRefreshing(true);
            loadRecords(true);
        }
    }

    private void onLanRefresh(Boolean success) {
        // Only a successful refresh switches to the card source and starts a new query; false is
        // ignored.
        if (success) {
            pageMode = RecordSourceSwitcher.MODE_LOCAL;
            fetchUiMode();
        }
    }

    private void onHttpReady(String deviceId) {
        // Only a notice for this camera with VLC media is acted on; battery cameras fetch their
        // dates here because applyModeCheck skips them without an active session.
        if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(deviceId, camera.deviceId) && media instanceof VlcMedia) {
            ((VlcMedia) media).initReplay();
            if (camera.isBatteryCamera()) {
                getCalendar();
            }
        }
    }

    private void jumpNextClip(Boolean callback) {
        // Moves to the next group after the selected one, or after the axis midpoint when none is
        // selected, skipping groups whose recordType is "2".
        if (callback) {
            GroupListBean.GroupInfo groupInfo = getNextAlarmM3u8Info();
            if (groupInfo == null) {
                ToastUtil.showWarning(R.string.play_no_video);
            } else {
                // The old midpoint is kept before the axis moves, so the day check below compares
                // the old position with the new group.
                long current = timeAxisView.getMidTimeStamp();
                selectedGroup = groupInfo;
                if (replayCallback != null && running) {
                    replayCallback.onGroupSelected(groupInfo);
                }

                if (selectedGroup != null) {
                    dateText.setText(TimeUtils.formatDisplayDate(TimeUtils.formatDay(selectedGroup.tsStart)));
                    timeAxisView.setMidTimeStamp(selectedGroup.tsStart);
                    // Crossing to another day loads that day without clearing, so groups already
                    // held stay in the list.
                    if (!TimeUtils.isSameDay(selectedGroup.tsStart, current)) {
                        calendar.setTimeInMillis(selectedGroup.tsStart);
                        refreshLayout.setRefreshing(true);
                        loadRecords(false);
                    }
                }
            }
        }
    }

    private void jumpLastClip(Boolean callback) {
        // The backward twin of jumpNextClip, using getLastAlarmM3u8Info and the same day handling.
        if (callback) {
            GroupListBean.GroupInfo groupInfo = getLastAlarmM3u8Info();
            if (groupInfo == null) {
                ToastUtil.showWarning(R.string.play_no_video);
            } else {
                long current = timeAxisView.getMidTimeStamp();
                selectedGroup = groupInfo;
                if (replayCallback != null && running) {
                    replayCallback.onGroupSelected(groupInfo);
                }

                if (selectedGroup != null) {
                    timeAxisView.setMidTimeStamp(selectedGroup.tsStart);
                    dateText.setText(TimeUtils.formatDisplayDate(TimeUtils.formatDay(selectedGroup.tsStart)));
                    if (!TimeUtils.isSameDay(selectedGroup.tsStart, current)) {
                        calendar.setTimeInMillis(selectedGroup.tsStart);
                        refreshLayout.setRefreshing(true);
                        loadRecords(false);
                    }
                }
            }
        }
    }

    private void autoPlayNext(Boolean callback) {
        // Steps to the group right after the selected one, whatever its type; unlike the clip
        // jumps it neither reports the new group to the callback nor updates the date label.
        if (callback) {
            GroupListBean.GroupInfo groupInfo = getNextM3u8Info();
            if (groupInfo == null) {
                ToastUtil.showWarning(R.string.play_no_video);
            } else {
                long current = timeAxisView.getMidTimeStamp();
                selectedGroup = groupInfo;
                timeAxisView.setMidTimeStamp(selectedGroup.tsStart);
                if (!TimeUtils.isSameDay(selectedGroup.tsStart, current)) {
                    calendar.setTimeInMillis(selectedGroup.tsStart);
                    refreshLayout.setRefreshing(true);
                    loadRecords(false);
                }
            }
        }
    }

    /**
     * This reruns the whole setup, including the UI mode query, without binding listeners again.
     */
    private void onRefreshCloud(Boolean show) {
        if (show) {
            // The flag is raised only around the call, and setupContent returns once the query has
            // started, so the flag is down again before any answer arrives.
            rerunningSetup = true;
            setupContent();
            rerunningSetup = false;
        }
    }

    private void loadRecords(boolean showAll) {
        // A full load forgets every loaded day and group; a partial load adds one day to what is
        // held.
        if (showAll) {
            loadedDays.clear();
            groups.clear();
        }
        // Days are keyed by day of year in the calendar's own zone.
        int loadDay = calendar.get(Calendar.DAY_OF_YEAR);
        if (loadedDays.contains(loadDay)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Cloud loads use the camera's cloud URL; card loads go through the loopback port of the
        // VLC media, and without VLC media nothing is loaded.
        String host = camera.getCloudStorUrl();
        if (pageMode == RecordSourceSwitcher.MODE_LOCAL) {
            if (!(media instanceof VlcMedia)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            host = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
        }
        // The day is marked before the request, so a second call during the request returns at
        // once; a failed day stays marked until a full load or clearState.
        loadedDays.add(loadDay);
        // The request gets the calendar moment and that day's start and end in the camera's zone.
        sourceSwitcher.loadGroups(host, camera, calendar.getTimeInMillis(), TimeUtils.startOfDayMillis(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()), TimeUtils.endOfDayMillis(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()), new ApiCallback<GroupListBean>() {
            @Override
            public void onSuccess(GroupListBean callbackData) {
                refreshLayout.setRefreshing(false);
                // An empty or missing answer clears the selection and centres the axis on the
                // day's start.
                if (callbackData == null || callbackData.groups == null || callbackData.groups.size() <= 0) {
                    resetSelectedGroup();
                    return;
                }
                groups.addAll(callbackData.groups);
                // Groups are re-sorted after each addition, because days can be loaded in any
                // order while sliding or jumping.
                Collections.sort(groups, (g1, g2) -> Long.compare(g1.tsStart, g2.tsStart));
                List<ReplayUnitBean> records = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    GroupListBean.GroupInfo groupInfo = groups.get(i);
                    if (i < groups.size() - 1) {
                        GroupListBean.GroupInfo nextGroup = groups.get(i + 1);
                        // Back-to-back groups are split for drawing: a group ending at
                        // 10:05:00.000 next to one starting at 10:05:00.000 has its end moved to
                        // 10:04:59.000; the stored group is changed too.
                        if (groupInfo.tsEnd == nextGroup.tsStart) {
                            groupInfo.tsEnd -= 1000;
                        }
                    }
                    // The axis takes seconds, so both bounds are divided by 1000.
                    records.add(new ReplayUnitBean(groupInfo.tsStart / 1000L, groupInfo.tsEnd / 1000L, groupInfo.recordType));
                }
                // Safe on this path because groups was just given at least one entry; it returns
                // the newest group on the calendar's day, or the newest overall.
                GroupListBean.GroupInfo group = getTodayLastRecord();

                timeAxisView.setRecordList(records);
                timeAxisView.setMidTimeStamp(group.tsStart);
                selectedGroup = group;
                if (replayCallback != null && running) {
                    replayCallback.onGroupSelected(selectedGroup);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                refreshLayout.setRefreshing(false);
                resetSelectedGroup();
            }
        });
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        // Only a change of source does anything: the callback is told, held state is cleared and a
        // new query starts; returning true keeps the item selected.
        if (item.getItemId() == R.id.action_page_cloud && pageMode != RecordSourceSwitcher.MODE_CLOUD) {
            if (replayCallback != null && running) {
                replayCallback.onSourceSwitched(RecordSourceSwitcher.MODE_CLOUD);
            }
            pageMode = RecordSourceSwitcher.MODE_CLOUD;
            clearState();
            fetchUiMode();
        }
        if (item.getItemId() == R.id.action_page_local && pageMode != RecordSourceSwitcher.MODE_LOCAL) {
            if (replayCallback != null && running) {
                replayCallback.onSourceSwitched(RecordSourceSwitcher.MODE_LOCAL);
            }
            pageMode = RecordSourceSwitcher.MODE_LOCAL;
            clearState();
            // A battery camera without an active session gets one started and the spinner stays
            // on; no query is started on this path.
            if (camera.isBatteryCamera()) {
                refreshLayout.setRefreshing(true);
                if (!MainApplication.getInstance().getServiceHelper().isDeviceSessionActive(camera.deviceId)) {
                    MainApplication.getInstance().getServiceHelper().activateDeviceSession(camera.deviceId);
                } else {
                    fetchUiMode();
                }
            } else {
                fetchUiMode();
            }
        }
        return true;
    }

    private void onHelpDialogClose(View v) {
        // Only the close icon dismisses the help dialog, which is built as not cancelable.
        if (v.getId() == R.id.iv_close) {
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
        }
    }

    private void resetSelectedGroup() {
        // Clears the selection, tells the callback, and centres the axis on the start of the
        // calendar's day in the camera's zone.
        selectedGroup = null;
        if (replayCallback != null && running) {
            replayCallback.onGroupSelected(selectedGroup);
        }
        timeAxisView.setMidTimeStamp(TimeUtils.startOfDayMillis(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()));
    }

    private void clearState() {
        // Resets everything tied to one source, so a switch does not mix cloud and card records,
        // dates or a stale range.
        selectedGroup = null;
        rangeStart = rangeEnd = -1;
        cloudDates.clear();
        groups.clear();
        loadedDays.clear();
        timeAxisView.setRecordList(null);
    }

    private void syncTabToUnit() {
        // An unit missing from the map leaves the first tab selected.
        int unit = timeAxisView.getCurrentUnitSeconds();
        TabLayout.Tab tab = accuracyTabs.getTabAt(0);
        if (unit == 12) {
            tab = accuracyTabs.getTabAt(5);
        } else if (unit == 36) {
            tab = accuracyTabs.getTabAt(4);
        } else if (unit == 60) {
            tab = accuracyTabs.getTabAt(3);
        } else if (unit == 180) {
            tab = accuracyTabs.getTabAt(2);
        } else if (unit == 240) {
            tab = accuracyTabs.getTabAt(1);
        } else if (unit == 360) {
            tab = accuracyTabs.getTabAt(0);
        }
        accuracyTabs.selectTab(tab);
    }

    private void switchPanel(View current) {
        // One panel is shown at a time; when the card tab is hidden, asking for the navigation
        // shows no panel at all.
        modeNavigation.setVisibility(current == modeNavigation && tfCardTabVisible ? View.VISIBLE : View.GONE);
        downloadCard.setVisibility(current == downloadCard ? View.VISIBLE : View.GONE);
        deleteCard.setVisibility(current == deleteCard ? View.VISIBLE : View.GONE);
    }

    private void showHelpDialog() {
        // The dialog is built once and reused, and is shown only if not already on screen.
        if (helpDialog == null) {
            helpDialog = new CustomDialog.Builder(getContext())
                    .setCancelable(false)
                    .setContentLayout(R.layout.dialog_timeline_help)
                    .setWidth(327)
                    .setClickListener(R.id.iv_close, this::onHelpDialogClose)
                    .create();
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    private void updateUiForMode(RECORD_UI_MODE uiMode) {
        // In record-only mode a NORMAL answer shows the content, and any other answer only hides
        // the top bar, leaving the other layouts as they were.
        if (recordOnly) {
            if (uiMode == RECORD_UI_MODE.NORMAL) {
                topLayout.setVisibility(View.VISIBLE);
                recordContent.setVisibility(View.VISIBLE);
                cloudEmptyLayout.setVisibility(View.GONE);
                cloudNotJoinLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.INVISIBLE);
            }
            setTitleMode(0);
        } else if (uiMode == RECORD_UI_MODE.NORMAL) {
            topLayout.setVisibility(View.VISIBLE);
            recordContent.setVisibility(View.VISIBLE);
            cloudEmptyLayout.setVisibility(View.GONE);
            cloudNotJoinLayout.setVisibility(View.GONE);
            setTitleMode(0);
        } else if (uiMode == RECORD_UI_MODE.NO_CLOUD) {
            topLayout.setVisibility(View.VISIBLE);
            recordContent.setVisibility(View.GONE);
            cloudEmptyLayout.setVisibility(View.VISIBLE);
            cloudNotJoinLayout.setVisibility(View.GONE);
            // The new-user flag is kept per login in the ACCOUNT preferences, under
            // IS_CLOUD_NEW_USER_ followed by the username, with false when absent.
            boolean newUser = (boolean) SPUtil.getInstance(getContext(), "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
            // Subsidy text takes precedence over the new-user and expired texts; the tags set in
            // the two other branches steer the buy and learn-more clicks in onClick.
            if (replayCallback != null && replayCallback.isSubsidyAvailable()) {
                cloudNoteTitle.setText(R.string.cloud_add_subsidy_list);
                cloudNoteContent.setText(String.format(getContext().getString(R.string.cloud_subsidy_detail), replayCallback.getSubsidyPercent() + "%"));
                cloudBuyButton.setText(R.string.cloud_storage_re_subscribe);
            } else if (newUser) {
                cloudNoteTitle.setText(R.string.cloud_storage_experience);
                cloudNoteContent.setText(R.string.cloud_storage_empty);
                if (ServiceConfig.isJalvinexCn()) {
                    cloudBuyButton.setText(String.format(getContext().getString(R.string.cloud_storage_free_trial_cn), "0.99"));
                    cloudBuyDirectButton.setVisibility(View.VISIBLE);
                } else {
                    cloudBuyButton.setText(R.string.cloud_storage_start_free);
                }
                cloudBuyButton.setTag(true);
                cloudIntroductionText.setTag(true);
            } else {
                cloudNoteTitle.setText(R.string.cloud_storage_plan_expired);
                cloudNoteContent.setText(R.string.cloud_storage_empty);
                cloudBuyButton.setText(R.string.cloud_storage_re_subscribe);
                cloudBuyButton.setTag(false);
                cloudIntroductionText.setTag(false);
            }
            cloudIntroductionText.setText(R.string.cloud_storage_learn_more);
            cloudBuyButton.setBackgroundResource(R.drawable.shape_blue_fill);
        } else if (uiMode == RECORD_UI_MODE.NOT_JOIN) {
            topLayout.setVisibility(View.VISIBLE);
            recordContent.setVisibility(View.GONE);
            cloudEmptyLayout.setVisibility(View.GONE);
            cloudNotJoinLayout.setVisibility(View.VISIBLE);
        } else if (uiMode == RECORD_UI_MODE.NOT_IN_LAN) {
            topLayout.setVisibility(View.INVISIBLE);
        } else if (uiMode == RECORD_UI_MODE.NO_TF) {
            topLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void getCalendar() {
        // The host is picked the same way as in loadRecords; without VLC media in card mode the
        // fetch stops with the spinner off.
        String host = camera.getCloudStorUrl();
        if (pageMode == RecordSourceSwitcher.MODE_LOCAL) {
            if (!(media instanceof VlcMedia)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            host = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
        }
        sourceSwitcher.loadUrls(host, camera, new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> callbackData) {
                // The returned list itself is kept and sorted in place; eight-digit year-month-day
                // strings sort the same as their dates, so the last one is the newest.
                cloudDates = callbackData;
                Collections.sort(cloudDates, String::compareTo);
                // The calendar is rebuilt in the camera's zone. With an empty list it stays at the
                // current moment, and loadRecords then asks for that day.
                calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneName));
                if (cloudDates.size() > 0) {
                    int year = Integer.parseInt(cloudDates.get(cloudDates.size() - 1).substring(0, 4));
                    // Calendar months start at zero, so the two month digits are reduced by one
                    // before set.
                    int month = Integer.parseInt(cloudDates.get(cloudDates.size() - 1).substring(4, 6)) - 1;
                    int day = Integer.parseInt(cloudDates.get(cloudDates.size() - 1).substring(6, 8));
                    calendar.set(year, month, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
                dateText.setText(TimeUtils.formatDisplayDate(TimeUtils.formatDay(calendar.getTimeInMillis())));
                // A full load follows so the groups match the newly chosen day.
                loadRecords(true);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                refreshLayout.setRefreshing(false);
                // A failed date fetch stops the spinner and centres the axis on the current
                // calendar's day start.
                resetSelectedGroup();
            }
        });
    }

    private GroupListBean.GroupInfo getLastAlarmM3u8Info() {
        // Walks from the newest group back, skips recordType "2", and returns the first one
        // earlier than the selected group or the midpoint; with starts 08:00, 09:00 and 10:00 and
        // 10:00 selected, it returns 09:00, and null when nothing is earlier.
        if (groups == null || groups.size() == 0) {
            return null;
        }
        GroupListBean.GroupInfo lastGroup = null;
        long time = timeAxisView.getMidTimeStamp();
        for (int i = groups.size() - 1; i >= 0; i--) {
            if ("2".equals(groups.get(i).recordType)) {
                continue;
            }
            if (selectedGroup != null) {
                if (groups.get(i).tsStart < selectedGroup.tsStart) {
                    return groups.get(i);
                }
            } else if (groups.get(i).tsStart < time) {
                return groups.get(i);
            }
        }
        return lastGroup;
    }

    private GroupListBean.GroupInfo getNextAlarmM3u8Info() {
        // Walks from the oldest group forward, skips recordType "2", and returns the first one
        // later than the selected group or the midpoint; with 09:00 selected and a 10:00 group of
        // type "2", the result is null when no later group remains.
        if (groups == null || groups.size() == 0) {
            return null;
        }
        long time = timeAxisView.getMidTimeStamp();
        for (int i = 0; i < groups.size(); i++) {
            if ("2".equals(groups.get(i).recordType)) {
                continue;
            }
            if (selectedGroup != null) {
                if (groups.get(i).tsStart > selectedGroup.tsStart) {
                    return groups.get(i);
                }
            } else if (groups.get(i).tsStart > time) {
                return groups.get(i);
            }
        }
        return null;
    }

    private GroupListBean.GroupInfo getNextM3u8Info() {
        if (groups == null || groups.size() == 0) {
            return null;
        }
        long time = timeAxisView.getMidTimeStamp();
        for (int i = 0; i < groups.size(); i++) {
            // With a selection, the group is found by exact start and the entry after it is
            // returned, whatever its type; a selected last group, or one not in the list, gives
            // null.
            if (selectedGroup != null) {
                if (groups.get(i).tsStart == selectedGroup.tsStart && i < groups.size() - 1) {
                    return groups.get(i + 1);
                }
            } else {
                if (groups.get(i).tsStart > time) {
                    return groups.get(i);
                }
            }
        }
        return null;
    }

    private GroupListBean.GroupInfo getTodayLastRecord() {
        // Expects groups to be non-empty, as the last line reads the final entry without a check.
        long time = calendar.getTimeInMillis();
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (TimeUtils.isSameDay(time, groups.get(i).tsStart)) {
                return groups.get(i);
            }
        }
        return groups.get(groups.size() - 1);
    }

    private GroupListBean.GroupInfo findGroupAtStart(long start) {
        // Exact start match only; a midpoint between starts finds nothing.
        if (groups == null || groups.size() == 0) {
            return null;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).tsStart == start) {
                return groups.get(i);
            }
        }
        return null;
    }

    private void setTitleMode(int mode) { //0, 1, 2
        // Modes 1 and 2 both put the axis in range-picking mode and differ only in title and
        // panel; any other value restores play mode.
        if (mode == 1) {
            setTittleVisible(View.VISIBLE);
            setTittle(R.string.play_title_download);
            setBackVisible(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            timeAxisView.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
            switchPanel(downloadCard);
        } else if (mode == 2) {
            setTittleVisible(View.VISIBLE);
            setTittle(R.string.play_title_delete);
            setBackVisible(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            timeAxisView.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
            switchPanel(deleteCard);
        } else {
            setTittleVisible(View.VISIBLE);
            setTittle(R.string.play_tab_Replay);
            setBackVisible(recordOnly ? View.GONE : View.VISIBLE);
            setSlideVisible(recordOnly ? View.GONE : View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            // The delete icon is hidden for shared cameras in play mode.
            deleteIcon.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
            timeAxisView.setCurrentMode(ReplayTimeAxisView.Mode.Play);
            switchPanel(modeNavigation);
        }
    }

    private void downloadRange() {
        // 10 * 60 * 1000 is 600,000 ms, ten minutes in the same unit as group timestamps; an unset
        // range (-1) is refused with the same message.
        if (rangeStart == -1 || rangeEnd == -1 || rangeEnd - rangeStart > 10 * 60 * 1000) {
            ToastUtil.showError(contentView, R.string.play_download_too_long);
            return;
        }
        if (groups == null || groups.size() <= 0) {
            return;
        }
        // Play mode is restored before the matching groups are collected, so a range that matches
        // nothing ends in play mode with an error.
        setTitleMode(0);
        List<GroupListBean.GroupInfo> list = new ArrayList<>();
        StringBuilder urls = new StringBuilder();
        for (GroupListBean.GroupInfo git : groups) {
            // A group is taken when it spans rangeStart, spans rangeEnd, or lies strictly between
            // them.
            if (git.tsStart < rangeStart && git.tsEnd > rangeStart
                    || git.tsStart < rangeEnd && git.tsEnd > rangeEnd
                    || git.tsStart > rangeStart && git.tsEnd < rangeEnd) {
                if (TextUtils.isEmpty(git.did)) {
                    // Groups without a device id are given this camera's id before being handed to
                    // the download manager.
                    git.did = camera.deviceId;
                }
                list.add(git);
            }
        }
        if (list.size() == 0) {
            ToastUtil.showError(contentView, R.string.common_error);
            return;
        }
        // The key is both numbers joined with no separator: starts 1700000000000 and ends
        // 1700000300000 give 17000000000001700000300000.
        urls.append(list.get(0).tsStart).append(list.get(list.size() - 1).tsEnd);
        // Card records come through the card media's loopback port (type 1); cloud records straight from the cloud (type 3, no port).
        boolean card = pageMode == RecordSourceSwitcher.MODE_LOCAL && media instanceof VlcMedia;
        TaskDownloadManager.getInstance().downloadGroup(list, urls.toString(), card ? 1 : 3, card ? ((VlcMedia) media).getLocalTFPort() : 0);
    }

    private void deleteDayRecords() {
        if (groups == null || groups.size() == 0) {
            ToastUtil.showToast(R.string.me_no_videos);
            return;
        }
        List<GroupListBean.GroupInfo> list = new ArrayList<>();
        // Day bounds come from a Calendar in the default zone, set to the calendar's moment and
        // cut to midnight; adding one day gives the next midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calendar.getTimeInMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long dStart = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        long dEnd = cal.getTimeInMillis();
        for (GroupListBean.GroupInfo git : groups) {
            // Only groups wholly inside that day are collected for deletion.
            if (git.tsStart >= dStart && git.tsEnd <= dEnd) {
                list.add(git);
            }
        }
        if (list.size() == 0) {
            ToastUtil.showToast(R.string.me_no_videos);
            return;
        }
        refreshLayout.setRefreshing(true);
        String host = camera.getCloudStorUrl();
        if (pageMode == RecordSourceSwitcher.MODE_LOCAL) {
            if (!(media instanceof VlcMedia)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            host = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
        }
        // Only the first and last collected groups are sent as bounds of the delete request.
        sourceSwitcher.loadRange(host, camera, list.get(0), list.get(list.size() - 1), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object callbackData) {
                refreshLayout.setRefreshing(false);
                setTitleMode(0);
                ToastUtil.showToast(R.string.common_success);
                if (list.size() > 0) {
                    // After success the deleted groups are dropped, the axis is redrawn from what
                    // remains, and the selection is cleared with the axis at the day's start.
                    groups.removeAll(list);
                }
                List<ReplayUnitBean> records = new ArrayList<>();
                for (GroupListBean.GroupInfo groupInfo : groups) {
                    records.add(new ReplayUnitBean(groupInfo.tsStart / 1000L, groupInfo.tsEnd / 1000L, groupInfo.recordType));
                }
                timeAxisView.setRecordList(records);

                selectedGroup = null;
                timeAxisView.setMidTimeStamp(TimeUtils.startOfDayMillis(dStart, camera.getTimeConfig().getTzName()));
                if (replayCallback != null && running) {
                    replayCallback.onGroupSelected(selectedGroup);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                refreshLayout.setRefreshing(false);
                setTitleMode(0);
                ToastUtil.showError(retMsg);
            }
        });
    }

    private void deleteRange() {
        if (groups == null || groups.size() == 0) {
            ToastUtil.showToast(R.string.me_no_videos);
            return;
        }
        List<GroupListBean.GroupInfo> list = new ArrayList<>();
        GroupListBean.GroupInfo gStart = null, gEnd = null;
        boolean fs = false;
        for (GroupListBean.GroupInfo git : groups) {
            // This uses strict overlap with the range, so a group that only touches it is kept.
            // gStart is the first match and gEnd the last, in tsStart order, and only those two
            // bounds are sent with the request.
            if (git.tsEnd > rangeStart && git.tsStart < rangeEnd) {
                if (!fs) {
                    gStart = git;
                    fs = true;
                }
                list.add(git);
                gEnd = git;

            }
        }
        // No group overlaps the range, so nothing is sent.
        if (gStart == null) {
            ToastUtil.showToast(R.string.me_no_videos);
            return;
        }
        // gEnd is set in the same step as gStart, so it is never null here; the span from first
        // start to last end must stay within one day.
        if (!TimeUtils.isSameDay(gStart.tsStart, gEnd.tsEnd)) {
            ToastUtil.showToast(R.string.play_delete_too_long);
            return;
        }
        refreshLayout.setRefreshing(true);
        String host = camera.getCloudStorUrl();
        if (pageMode == RecordSourceSwitcher.MODE_LOCAL) {
            if (!(media instanceof VlcMedia)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            host = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
        }
        sourceSwitcher.loadRange(host, camera, gStart, gEnd, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object callbackData) {
                refreshLayout.setRefreshing(false);
                setTitleMode(0);
                ToastUtil.showToast(R.string.common_success);
                List<ReplayUnitBean> records = new ArrayList<>();
                for (GroupListBean.GroupInfo groupInfo : groups) {
                    // The axis is rebuilt without the matched groups. Then the same list is
                    // removed from groups.
                    if (list.contains(groupInfo)) {
                        continue;
                    }
                    records.add(new ReplayUnitBean(groupInfo.tsStart / 1000L, groupInfo.tsEnd / 1000L, groupInfo.recordType));
                }
                timeAxisView.setRecordList(records);
                // The list is never empty at this point because gStart was found; after removal
                // the newest remaining group is selected, or the axis goes to the start of
                // rangeStart's day.
                if (list.size() > 0) {
                    groups.removeAll(list);
                    if (groups.size() > 0) {
                        selectedGroup = groups.get(groups.size() - 1);
                        timeAxisView.setMidTimeStamp(selectedGroup.tsStart);
                        if (replayCallback != null && running) {
                            replayCallback.onGroupSelected(groups.get(groups.size() - 1));
                        }
                    } else {
                        selectedGroup = null;
                        timeAxisView.setMidTimeStamp(TimeUtils.startOfDayMillis(rangeStart, camera.getTimeConfig().getTzName()));
                        if (replayCallback != null && running) {
                            replayCallback.onGroupSelected(null);
                        }
                    }
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                refreshLayout.setRefreshing(false);
                setTitleMode(0);
                ToastUtil.showError(retMsg);
            }
        });
    }

    @Override
    protected boolean isBackLocked() {
        // Back is held only while the download or delete panel is open, and then it returns to
        // play mode instead of leaving.
        if (modeNavigation.getVisibility() == View.VISIBLE) {
            return false;
        } else if (modeNavigation.getVisibility() == View.GONE && downloadCard.getVisibility() == View.GONE && deleteCard.getVisibility() == View.GONE) {
            return false;
        } else {
            setTitleMode(0);
            return true;
        }
    }

    @Override
    public void markInactive() {
        super.markInactive();
        // Leaving the panel while in NORMAL mode tells the callback CANCEL so it can stop replay
        // output.
        if (uiMode == RECORD_UI_MODE.NORMAL && replayCallback != null) {
            replayCallback.onUiModeChanged(RECORD_UI_MODE.CANCEL);
        }
    }

    public void setCallback(FunctionListener callback) {
        this.replayCallback = callback;
    }

    public void setRecordOnly(boolean recordOnly) {
        // Also marks the panel running, which every callback report checked against running needs.
        this.running = true;
        this.recordOnly = recordOnly;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Values held under these keys are removed on start.
        FunctionDataHelper.getInstance().removeData("KEY_TIMELINE");
        FunctionDataHelper.getInstance().removeData("KEY_CALENDAR");
        FunctionDataHelper.getInstance().removeData("KEY_LAN_REFRESH");
        FunctionDataHelper.getInstance().removeData("KEY_HTTP_READY");
        FunctionDataHelper.getInstance().removeData("KEY_NEXT_CLIP");
        FunctionDataHelper.getInstance().removeData("KEY_LAST_CLIP");
    }

    @Override
    public void onResume() {
        // Reports the held mode, and the selection when NORMAL, without checking running;
        // refreshCamera does the same only while running.
        if (replayCallback != null) {
            replayCallback.onUiModeChanged(uiMode);
            if (uiMode == RECORD_UI_MODE.NORMAL) {
                replayCallback.onGroupSelected(selectedGroup);
            }
        }
    }

    @Override
    public void refreshCamera() {
        if (replayCallback != null && running) {
            replayCallback.onUiModeChanged(uiMode);
            if (uiMode == RECORD_UI_MODE.NORMAL) {
                replayCallback.onGroupSelected(selectedGroup);
            }
        }
    }
}

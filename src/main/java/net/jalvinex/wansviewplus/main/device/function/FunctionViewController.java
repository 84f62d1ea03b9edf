/*
 * Builds the list of function buttons for a camera's live screen, shows them in a three-column
 * grid, and opens the chosen function's control panel in a bottom sheet. Each entry's enabled
 * state comes from the camera's capabilities and, for a shared camera, from the owner's share
 * permissions. init must run first: it stores the camera and media, creates the adapter, registers
 * for lifecycle events and builds the entries; bindViews then places the grid and prepares the
 * sheet. Panels are built lazily per tag, cached in controlViews, fed the activity's start,
 * resume, stop and destroy events, and removed from the sheet whenever it collapses.
 */
package net.jalvinex.wansviewplus.main.device.function;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util.DensityUtil;
import util.ToastUtil;

import launcher.H5Launcher;

import listener.BackListener;
import listener.FunctionListener;
import listener.ViewportListener;

import log.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.AngleControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.DynamicControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.FeedControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.GardenLightControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.LightControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.PtzControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.TalkModeControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.PrivacyModeControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.VoiceChangeControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.WhistleControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.ZoomControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed.TimingFeedControlView;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.FeedToneActivity;
import net.jalvinex.wansviewplus.support.core.bean.FunctionBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;

/**
 * Serves as the grid's item click listener, as the close listener handed to every panel, and as
 * the talk mode panel's callback, which it forwards to delegate.
 */
public class FunctionViewController implements LifecycleObserver, View.OnClickListener, BackListener, ViewportListener {

    /**
     * One entry per grid button in build order; disabled functions still get an entry. reload
     * empties and refills this same list, and getFunctionViewList hands it out directly.
     */
    private final ArrayList<FunctionBean> functionBeans = new ArrayList<>();
    private FunctionAdapter adapter;

    /**
     * Held weakly so the controller does not keep the activity alive; get() returns null once the
     * activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private Camera camera;
    private CustomMedia media;

    private FunctionListener listener;
    /**
     * Panel cache keyed by function tag, filled by getControlView on first use and emptied on
     * destroy; the lifecycle handlers iterate only over panels already in it.
     */
    private final ArrayMap<String, AbstractControlView> controlViews = new ArrayMap<>();

    /**
     * onClick drops a click when isFastClick reports one, and otherwise records it with
     * markClicked before doing any work.
     */
    private final log.ClickGuard clickThrottle = new log.ClickGuard();
    /**
     * Set from outside through setInCall; while true, a TALK_MODE click shows a busy toast instead
     * of opening the panel.
     */
    private boolean inCall = false;
    private ViewportListener delegate;

    public FunctionViewController(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private static final String TAG = "FunctionViewController";

    /**
     * The shown panel is the sheet's first child, and getVisibleTag reads its tag; container is
     * the grid's parent, and panels copy its height.
     */
    private ViewGroup bottomSheet, container;
    /**
     * Created once, on the first showInSheet, with the container's height at that moment, then
     * reused for every panel; syncHeight corrects the height afterwards.
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    /**
     * Only a collapse does work here: the shown panel is marked inactive and the sheet is emptied,
     * so the next panel starts from an empty sheet. Expanded and the other states are ignored.
     */
    BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int state) {
            Logger2.debug("BottomSheetCallback", "onStateChanged:" + state);
            if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_EXPANDED) {
                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Read before removeAllViews, because removing the child also removes the tag
                    // this lookup needs.
                    String visibleTag = getVisibleTag();
                    for (Map.Entry<String, AbstractControlView> entry : controlViews.entrySet()) {
                        if (entry.getKey().equals(visibleTag)) {
                            entry.getValue().markInactive();
                        }
                    }
                    bottomSheet.removeAllViews();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    /**
     * Null until bindViews, which starts it hidden with a peek height of zero.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;


    /**
     * If the sheet is expanded but holds no tagged panel, a collapse is requested first. A new
     * panel is added only when the sheet is not expanded. Example: with PTZ expanded and ZOOM
     * tapped, the visible tag is "PTZ", so neither step runs and PTZ stays on screen.
     */
    private void showContent(View view) {
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            String visibleTag = getVisibleTag();
            if (visibleTag == null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        if (bottomSheetBehavior != null
                && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (bottomSheet.getChildCount() > 0) {
                bottomSheet.removeAllViews();
            }
            // Runs showInSheet later on the UI thread, once the current click handling has
            // returned.
            container.post(() -> showInSheet(view));
        }
    }

    /**
     * Returns the cached panel for a tag and calls onResume on it. On first use it builds one from
     * the tag, gives it the camera, the media and this controller as close listener, runs
     * setupContent and caches it. onClick handles FEED_RECORD and VOICE_RECORDER itself, so those
     * two tags never reach here from a click.
     */
    private AbstractControlView getControlView(String type) {
        AbstractControlView cController = controlViews.get(type);
        if (cController == null) {
            switch (type) {
                case "PTZ":
                    cController = new PtzControlView(activityRef.get());
                    break;
                case "POSITION":
                    cController = new AngleControlView(activityRef.get());
                    break;
                case "ZOOM":
                    cController = new ZoomControlView(activityRef.get());
                    break;
                case "LIGHT_CONTROL":
                    //壁灯
                    if (!camera.capability.isSupportFloodlightBrightCtrl() && camera.isSupportFloodlightDual()) {
                        cController = new LightControlView(activityRef.get());
                    } else {
                        //庭院灯
                        cController = new GardenLightControlView(activityRef.get());
                    }
                    break;
                case "ACTIVE":
                    cController = new DynamicControlView(activityRef.get());
                    break;
                case "RECORD":
                    // The replay panel receives the listener held now, so setListener or init must
                    // run before the first RECORD open; a listener set later does not reach a
                    // panel already cached.
                    cController = H5Launcher.createRecordView(activityRef.get(),listener);
                    break;
                case "VOICE_CHANGE":
                    cController = new VoiceChangeControlView(activityRef.get());
                    break;
                case "PRIVACY_MODE":
                    cController = new PrivacyModeControlView(activityRef.get());
                    break;
                case "ALARM_WHISTLE":
                    cController = new WhistleControlView(activityRef.get());
                    break;
                case "TALK_MODE":
                    TalkModeControlView talkModeControlView = new TalkModeControlView(activityRef.get());
                    // The talk mode panel reports mode changes back through onTalkModeChanged.
                    talkModeControlView.setTalkModeCallback(this);
                    cController = talkModeControlView;
                    break;
                case "FEED":
                    cController = new FeedControlView(activityRef.get());
                    break;
                case "TIMING_FEED":
                    cController = new TimingFeedControlView(activityRef.get());
                    break;
            }
            // These setters run only when a panel is built. A later setCamera does not reach
            // cached panels, but setMedia pushes new media to all of them.
            cController.setCamera(camera);
            cController.setMedia(media);
            cController.setCloseListener(this);
            cController.setupContent();
            controlViews.put(type, cController);
        } else {
            // A cached panel is resumed, not rebuilt, so whatever state it held is kept.
            cController.onResume();
        }
        return cController;
    }

    /**
     * Each cached panel is destroyed and the cache emptied, so a destroyed panel is never handed
     * out again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onActivityDestroy() {
        for (AbstractControlView function : controlViews.values()) {
            function.onDestroy();
        }
        camera = null;
        media = null;
        controlViews.clear();
    }

    /**
     * Only panels already built get refreshCamera; tags never opened have no entry in the map.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivityResume() {
        for (AbstractControlView function : controlViews.values()) {
            function.refreshCamera();
        }
    }

    /**
     * Start and stop are forwarded the same way, only to panels already in the cache.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onActivityStart() {
        for (AbstractControlView function : controlViews.values()) {
            function.onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onActivityStop() {
        for (AbstractControlView function : controlViews.values()) {
            function.onStop();
        }
    }

    /**
     * Checks run in order: throttle, the two tags that open their own screens, the in-call check
     * for TALK_MODE, then building and showing the panel. The clicked view's tag is cast to
     * String, so it must carry the function's tag.
     */
    @Override
    public void onClick(View v) {
        if (clickThrottle.isFastClick()) {
            return;
        }
        clickThrottle.markClicked();
        String tag = (String) v.getTag();
        // These two tags open their own activities with the camera's deviceId and never build a
        // panel.
        if ("FEED_RECORD".equals(tag)) {
            FeedingRecordsActivity.Companion.start(activityRef.get(), camera.deviceId);
            return;
        }
        if ("VOICE_RECORDER".equals(tag)) {
            FeedToneActivity.Companion.start(activityRef.get(), camera.deviceId);
            return;
        }
        if ("TALK_MODE".equals(tag)) {
            if (inCall) {
                ToastUtil.show(R.string.play_call_busy);
                return;
            }
        }
        AbstractControlView function = getControlView(tag);
        // Tagging the panel lets getVisibleTag and the collapse callback match it to its cache
        // key.
        function.setTag(tag);
        function.markActive();

        Logger2.debug(TAG, "-------contentView.addView()--v.getTag()--");

        showContent(function);
    }

    /**
     * Returns null when the sheet is empty or its first child has no tag; a non-null tag must be a
     * String because of the cast.
     */
    private String getVisibleTag() {
        View view = bottomSheet.getChildAt(0);
        if (view == null)
            return null;
        Object tag = view.getTag();
        if (tag == null)
            return null;
        return (String) tag;
    }

    private void collapseSheet() {
        // A collapse is requested only when the sheet is not already collapsed; the collapse
        // callback then clears the sheet.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onCollapseRequested() {
        collapseSheet();
    }

    @Override
    public void onTalkModeChanged(int mode) {
        if (delegate != null) {
            delegate.onTalkModeChanged(mode);
        }
        for (FunctionBean item : functionBeans) {
            if (TextUtils.equals(item.getTag(), "TALK_MODE")) {
                if (mode == 0) {
                    item.setFunctionSrc(R.drawable.selector_entrance_talk_mode);
                } else {
                    item.setFunctionSrc(R.drawable.selector_entrance_talk_mode_tap);
                }
                adapter.refreshItem("TALK_MODE");
                break;
            }
        }
    }

    /**
     * Sets the grid order: ACTIVE, RECORD, PTZ, POSITION, LIGHT_CONTROL, ALARM_WHISTLE,
     * PRIVACY_MODE when it applies, VOICE_CHANGE, ZOOM, TALK_MODE, then the four feeding entries.
     * That gives 13 or 14 entries.
     */
    private void buildFunctionItems() {
        addAlertFunction();
        addCameraFunctions();
    }

    public void setListener(FunctionListener listener) {
        this.listener = listener;
    }

    private void syncHeight(View view) {
        // Copies the container's current height into the panel's params, so the panel stays as
        // tall as the area it covers.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = container.getHeight();
        view.setLayoutParams(params);
    }

    /**
     * Adds the panel using the shared params and expands the sheet. It then schedules a height
     * sync, because the params' height was fixed when they were first created.
     */
    private void showInSheet(View view) {
        if (contentLayoutParams == null) {
            contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayoutParams.height = container.getHeight();
        }
        bottomSheet.addView(view, contentLayoutParams);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        syncContentHeight();
    }

    /**
     * Enabled by default. A shared camera takes the owner's alert push permission, and a 4G camera
     * that is unauthorized is disabled either way. Example: shared, permission true, 4G and
     * unauthorized gives false.
     */
    private void addAlertFunction() {
        boolean enabled = true;
        if (camera.isShare()) {
            enabled = camera.sharePermission.getAlertPush();
        }
        if (camera.is4GCamera() && camera.isUnauthorized()) {
            enabled = false;
        }
        FunctionBean functionBean = new FunctionBean("ACTIVE"
                , R.drawable.selector_entrance_active
                , activityRef.get().getString(R.string.alert_nav)
                , enabled);
        functionBeans.add(functionBean);
    }

    private void addCameraFunctions() {
        if (camera == null)
            return;
        // One enabled flag is reassigned before each entry, and every entry except PRIVACY_MODE is
        // added even when it is disabled.
        boolean enabled = true;

        //Playback
        boolean isShare = camera.isShare();
        // Replay for a shared camera needs cloud or local records; for the owner it keeps the
        // initial true.
        if (isShare) {
            boolean hasCloudStorageRecord = SharedMethod.instance.hasCloudStorageRecord(activityRef.get(), camera);
            boolean hasLocalStorageRecord = SharedMethod.instance.hasLocalStorageRecord(camera);
            if (hasCloudStorageRecord || hasLocalStorageRecord) {
                enabled = true;
            } else {
                enabled = false;
            }
        }
        FunctionBean functionBean = new FunctionBean("RECORD"
                , R.drawable.selector_entrance_record
                , activityRef.get().getString(R.string.play_tab_Replay)
                , enabled);
        functionBeans.add(functionBean);

        //PTZ
        if (isShare) {
            // A shared camera also needs the owner's console control permission before PTZ turns
            // on.
            enabled = camera.hasPtz() && camera.sharePermission.getConsoleControl();
        } else {
            enabled = camera.hasPtz();
        }
        functionBean = new FunctionBean("PTZ"
                , R.drawable.selector_entrance_console
                , activityRef.get().getString(R.string.play_tab_Console)
                , enabled);
        functionBeans.add(functionBean);
        //Horizontal
        enabled = camera.hasPtz() && !isShare;
        functionBean = new FunctionBean("POSITION"
                , R.drawable.selector_entrance_position
                , activityRef.get().getString(R.string.play_tab_View)
                , enabled);
        functionBeans.add(functionBean);

        //Light control
        if (isShare) {
            // For a shared camera the light permission is read only when the floodlight capability
            // is present; both must be true.
            boolean isCapability = camera.capability.isSupportFloodlight();
            if (isCapability) {
                isCapability = camera.sharePermission.getLightControl();
            }
            enabled = isCapability;
        } else {
            boolean isCapability = camera.capability.isSupportFloodlight();
            enabled = isCapability;
        }
        functionBean = new FunctionBean("LIGHT_CONTROL"
                , R.drawable.selector_entrance_light_control
                , activityRef.get().getString(R.string.play_light_control)
                , enabled);
        functionBeans.add(functionBean);

        //Alarm whistle
        if (isShare) {
            boolean isCapability = camera.capability.isSupportSiren();
            if (isCapability) {
                isCapability = camera.sharePermission.getAlarmWhistle();
            }
            enabled = isCapability;
        } else {
            enabled = camera.capability.isSupportSiren();
        }
        functionBean = new FunctionBean("ALARM_WHISTLE"
                , R.drawable.selector_entrance_whistle
                , activityRef.get().getString(R.string.play_alarm_whistle)
                , enabled);
        functionBeans.add(functionBean);

        //Privacy mode: only cameras that can mask their picture
        if (!isShare && TextUtils.equals(camera.capability.privateRegion, "1") && camera.privateRegionConfig != null) {
            functionBeans.add(new FunctionBean("PRIVACY_MODE"
                    , R.drawable.selector_ic_privacy
                    , activityRef.get().getString(R.string.set_privacy_mode)
                    , true));
        }

        //Voice change
        enabled = camera.deviceType == 6 || camera.deviceType == 5;
        if (isShare) {
            enabled = enabled && camera.sharePermission.getVoiceDialogue();
        }
        functionBean = new FunctionBean("VOICE_CHANGE"
                , R.drawable.selector_entrance_voice_change
                , activityRef.get().getString(R.string.play_voice_change)
                , enabled);
        functionBeans.add(functionBean);

        //Zoom
        enabled = camera.isSupportZoom() || camera.isSupportFocus();
        functionBean = new FunctionBean("ZOOM"
                , R.drawable.selector_entrance_zoom
                , activityRef.get().getString(R.string.play_zoom)
                , enabled);
        functionBeans.add(functionBean);

        //Talk mode
        if ((!isShare && camera.isSupportFullDuplex())
                || (isShare && camera.isSupportFullDuplex() && camera.sharePermission.getVoiceDialogue()))
        {
            enabled = true;
        } else {
            enabled = false;
        }
        functionBean = new FunctionBean("TALK_MODE"
                , R.drawable.selector_entrance_talk_mode
                , activityRef.get().getString(R.string.play_talk_mode)
                , enabled);
        // The icon starts in the tap variant when the camera's current talk mode is 1, matching
        // onTalkModeChanged.
        if (camera.getCurrentTalkMode() == 1) {
            functionBean.setFunctionSrc(R.drawable.selector_entrance_talk_mode_tap);
        }
        functionBeans.add(functionBean);

        //Feed
        enabled = camera.isSupportFeeding();
        functionBean = new FunctionBean("FEED"
                , R.drawable.selector_entrance_feed
                , activityRef.get().getString(R.string.play_feed)
                , enabled);
        functionBeans.add(functionBean);

        enabled = camera.isSupportFeeding();
        functionBean = new FunctionBean("TIMING_FEED"
                , R.drawable.selector_entrance_timing_feed
                , activityRef.get().getString(R.string.play_timing_feed)
                , enabled);
        functionBeans.add(functionBean);

        enabled = camera.isSupportFeeding();
        functionBean = new FunctionBean("FEED_RECORD"
                , R.drawable.selector_entrance_feed_record
                , activityRef.get().getString(R.string.play_feed_record)
                , enabled);
        functionBeans.add(functionBean);

        //Feed tone: opens the custom feed tone screen
        enabled = camera.isSupportFeeding();
        functionBean = new FunctionBean("VOICE_RECORDER"
                , R.mipmap.ic_microphone_light
                , activityRef.get().getString(R.string.set_custom_feed_tone)
                , enabled);
        functionBeans.add(functionBean);
    }

    public void setCamera(Camera camera) {
        // Only replaces the field: entries are not rebuilt until reload, and cached panels keep
        // the camera they were given.
        this.camera = camera;
    }

    public void setMedia(CustomMedia media) {
        // Cached panels get the new media here; panels built later pick it up in getControlView.
        this.media = media;
        for (AbstractControlView value : controlViews.values()) {
            value.setMedia(media);
        }
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    /**
     * Updates only the first entry with a matching tag and does nothing when none matches.
     */
    public void setBadge(String tag, @DrawableRes int resId) {
        for (FunctionBean item : functionBeans) {
            if (TextUtils.equals(item.getTag(), tag)) {
                item.setBadgeSrc(resId);
                // The adapter refreshes the item by tag after its bean has changed.
                adapter.refreshItem(tag);
                break;
            }
        }
    }

    public void showFunction(@FuncTypeDef String tag) {
        // Takes the same path as a click but skips the throttle, the routing to separate screens
        // and the in-call check.
        AbstractControlView function = getControlView(tag);
        function.setTag(tag);
        function.markActive();

        Logger2.debug(TAG, "-------contentView.addView()-p-v.getTag()--");

        showContent(function);
    }

    public void setDelegate(ViewportListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Must run after init, because it reads camera and wraps the same functionBeans list in a
     * 3-column grid. The container is rebuilt from its first two children, so it needs at least
     * two. The first child is kept only when refreshStatus is 0, or when it is
     * layout_live_timeline and cloud is in service. The second child is always kept, and the grid
     * goes last. The live timeline (hidden by its layout) shows only while cloud is in service, as
     * only then does the grid leave room for it.
     */
    public void bindViews(ViewGroup viewContainer, ViewGroup viewBottomSheet) {
        bottomSheet = viewBottomSheet;
        container = viewContainer;

        RecyclerView recyclerView = new RecyclerView(activityRef.get());
        // adapter is created in init; without it there is nothing to attach here.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activityRef.get(), 3));
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        adapter.setItems(functionBeans);

        // The shortage badge is set after setItems, so the refresh applies to the items now bound.
        if (camera.isFoodShortage()) {
            setBadge("FEED", R.mipmap.ic_shortage_shadow_white);
        }


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (camera.isCloudInService()) {
            // 92 dp at the top instead of 8 when cloud is in service; the other three sides stay 8
            // dp in both cases.
            layoutParams.setMargins(
                    DensityUtil.dp2px(activityRef.get(), 8),
                    DensityUtil.dp2px(activityRef.get(), 92),
                    DensityUtil.dp2px(activityRef.get(), 8),
                    DensityUtil.dp2px(activityRef.get(), 8)
            );
        } else {
            layoutParams.setMargins(
                    DensityUtil.dp2px(activityRef.get(), 8),
                    DensityUtil.dp2px(activityRef.get(), 8),
                    DensityUtil.dp2px(activityRef.get(), 8),
                    DensityUtil.dp2px(activityRef.get(), 8)
            );
        }
        recyclerView.setLayoutParams(layoutParams);

        // Both children are captured before removeAllViews, because their indexes no longer exist
        // after it.
        View m320View = viewContainer.getChildAt(0);
        View sex0View = viewContainer.getChildAt(1);

        viewContainer.removeAllViews();
        if (camera.refreshStatus == 0) {
            viewContainer.addView(m320View);
        } else {
            if (m320View.getId() == R.id.layout_live_timeline && camera.isCloudInService()) {
                viewContainer.addView(m320View);
            }
        }
        if (m320View.getId() == R.id.layout_live_timeline && camera.isCloudInService()) {
            m320View.setVisibility(View.VISIBLE);
        }
        viewContainer.addView(sex0View);
        viewContainer.addView(recyclerView);

        // Hidden with zero peek, so nothing shows until showInSheet expands it; the collapse
        // callback is registered last.
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
    }

    public void bindControlPanel(ViewGroup panelContainer, ViewGroup fill) {
        // Hides fill and lets H5Launcher obtain panels through getControlView, so those panels
        // land in the same cache and receive the same lifecycle calls.
        fill.setVisibility(View.GONE);
        H5Launcher.attachControlPanel(panelContainer, this::getControlView);
    }

    /**
     * Type 2 disables POSITION and PTZ. Any other value recomputes them: POSITION as hasPtz and
     * not shared, PTZ as hasPtz plus, when shared, console control permission.
     */
    public void updatePtzEnable(int ptzAngleType) {
        if (ptzAngleType == 2) {
            // The loops do not break, so every entry carrying a matching tag is updated and
            // refreshed.
            for (FunctionBean item : functionBeans) {
                //type 2: position and PTZ are disabled
                if (TextUtils.equals(item.getTag(), "POSITION")) {
                    item.setEnable(false);
                    adapter.refreshItem("POSITION");
                }
                if (TextUtils.equals(item.getTag(), "PTZ")) {
                    item.setEnable(false);
                    adapter.refreshItem("PTZ");
                }

            }
        } else {
            // Example for the other branch: a shared camera with PTZ and console permission gives
            // PTZ true and POSITION false, the same result addCameraFunctions produces.
            for (FunctionBean item : functionBeans) {
                if (TextUtils.equals(item.getTag(), "POSITION")) {
                    item.setEnable(camera.hasPtz() && !camera.isShare());
                    adapter.refreshItem("POSITION");
                }
                if (TextUtils.equals(item.getTag(), "PTZ")) {
                    item.setEnable(camera.hasPtz() && (!camera.isShare() || camera.sharePermission.getConsoleControl()));
                    adapter.refreshItem("PTZ");
                }
            }
        }
    }

    /**
     * Does nothing before bindViews or while the sheet is empty; otherwise it posts syncHeight for
     * the shown panel.
     */
    public void syncContentHeight() {
        if (bottomSheet == null) {
            return;
        }
        View view = bottomSheet.getChildAt(0);
        if (view == null) {
            return;
        }
        container.post(() -> syncHeight(view));
    }

    /**
     * Reports whether an entry exists, not whether it is enabled, so a disabled function still
     * returns true.
     */
    public boolean hasFunction(@FuncTypeDef String tag) {
        for (FunctionBean item : functionBeans) {
            if (TextUtils.equals(item.getTag(), tag)) return true;
        }
        return false;
    }

    /**
     * Returns the controller's own list, so a later reload changes what a caller holds.
     */
    public java.util.List<FunctionBean> getFunctionViewList() {
        return functionBeans;
    }

    /** Turns the camera's privacy mode off, so live video can start. */
    public void changePrivacyMode() {
        // Sends "0" with the current areas. The local config is marked disabled only on success; a
        // failure changes nothing.
        if (camera == null || camera.privateRegionConfig == null || activityRef.get() == null) return;
        new net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit(activityRef.get()).setPrivateRegionConfig(camera.deviceId, "0",
                camera.privateRegionConfig.getAreas(), new net.jalvinex.wansviewplus.support.core.api.ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (camera == null) return;
                        camera.privateRegionConfig.setEnable("0");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    /** The panel of a tag, built on first use (the live drawer shows what this returns). */
    public AbstractControlView findControlView(@FuncTypeDef String tag) {
        // Shares getControlView's behaviour, so a cached panel also gets onResume here.
        return getControlView(tag);
    }

    /**
     * Stores camera and media, creates the adapter and registers for lifecycle events before
     * building the entries. A lifecycle that has already started delivers the catch-up events to a
     * newly added observer at once. Must come before bindViews and showFunction.
     */
    public void init(Camera camera, CustomMedia media, Lifecycle lifecycle, FunctionListener listener) {
        this.camera = camera;
        this.media = media;
        // Made here, so a controller whose grid is never bound (the live screen's) refreshes entries too.
        adapter = new FunctionAdapter(camera);
        lifecycle.addObserver(this);
        setListener(listener);
        buildFunctionItems();
    }

    public boolean isInCall() {
        return inCall;
    }

    public void reload() {
        // Rebuilds the entries in place from the current camera and permissions; cached panels are
        // kept.
        functionBeans.clear();
        buildFunctionItems();
    }
}

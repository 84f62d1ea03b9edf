/*
 * Adapts the record panel's callbacks to a replay page by chaining default methods. Each panel
 * callback calls a first-tier method, which by default calls a second-tier method whose default
 * does nothing or returns false or 0. An implementer may override either tier; overriding the
 * first tier means the second is no longer reached. For example, onSourceProgress(0.5f) calls
 * setZoomLevel(0.5f), which by default calls setVolume(0.5f).
 */
package function;

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

import java.util.List;

/**
 * The replay page side of the record panel. Implementers override one name of each pair; the
 * panel's names (listener.FunctionListener) forward to them.
 */
public interface FunctionListener extends listener.FunctionListener {

    default void setZoomLevel(float rate) { setVolume(rate); }
    default void setRecordUiMode(RECORD_UI_MODE mode) { setRecordMode(mode); }
    /**
     * None of the panel callbacks below calls this, so only a direct call reaches it.
     */
    default void setGroupList(List<GroupListBean.GroupInfo> groups) { }
    default boolean isPlaybackLocked() { return isLive(); }
    default void onPageChanged(int page) { setSpeed(page); }
    default int getPlaybackMode() { return getProgress(); }
    default void selectGroup(GroupListBean.GroupInfo group) { setGroup(group); }

    default void setVolume(float rate) { }
    default void setRecordMode(RECORD_UI_MODE mode) { }
    default boolean isLive() { return false; }
    default void setSpeed(int page) { }
    default int getProgress() { return 0; }
    default void setGroup(GroupListBean.GroupInfo group) { }

    @Override default void onGroupSelected(GroupListBean.GroupInfo group) { selectGroup(group); }
    @Override default void onUiModeChanged(RECORD_UI_MODE mode) { setRecordUiMode(mode); }
    @Override default void onSourceSwitched(int source) { onPageChanged(source); }
    @Override default void onSourceProgress(float rate) { setZoomLevel(rate); }
    @Override default boolean isSubsidyAvailable() { return isPlaybackLocked(); }
    @Override default int getSubsidyPercent() { return getPlaybackMode(); }
}

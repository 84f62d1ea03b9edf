/*
 * Declares a second empty final class, also without any members.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

public final class PlaceholderSettingTwo {
}

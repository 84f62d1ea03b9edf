/*
 * Declares an empty, final utility class in the device package, without any members.
 */
package net.jalvinex.wansviewplus.support.core.device;

public final class DeviceUtils {
}

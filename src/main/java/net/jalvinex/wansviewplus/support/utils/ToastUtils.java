package net.jalvinex.wansviewplus.support.utils;

/** The app's toasts (util.ToastUtil) under the name these callers use. */
public class ToastUtils extends util.ToastUtil {
}

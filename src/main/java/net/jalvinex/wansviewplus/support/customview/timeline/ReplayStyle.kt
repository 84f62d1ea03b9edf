/*
 * Declares four replay styles: NORMAL, FULL, FALL_START and FALL_END.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

public enum class ReplayStyle {
    NORMAL,

    FULL,

    FALL_START,

    FALL_END
}

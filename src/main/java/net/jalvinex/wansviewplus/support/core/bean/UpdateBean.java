/*
 * Holds the single value string of an update answer.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class UpdateBean {
    public String value;
}

/*
 * Describes an available update: its version string and a URL to its release notes.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class NewVersionBean implements Serializable {
    public String version;
    public String releaseNoteUrl;
}

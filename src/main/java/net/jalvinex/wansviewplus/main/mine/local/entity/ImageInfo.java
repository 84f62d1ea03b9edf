/*
 * Holds one entry of the local media grid: a header text and section number for grouping, the
 * name, creation time and file path, a selection flag, and the cell layout. All fields are
 * strings, ints or booleans, so an instance can be stored as a Serializable, for example in a
 * Bundle.
 */
package net.jalvinex.wansviewplus.main.mine.local.entity;

import java.io.Serializable;

/** A picture or recording in the local gallery, or a title/placeholder cell of its grid. */
public class ImageInfo implements Serializable {
    private String headTime;
    private int section;
    private String imageName;
    private String createTime;
    private String imagePath;
    private boolean check;
    /** Layout of the grid cell showing this item. */
    public int viewType;

    public ImageInfo() {
    }

    /**
     * imagePath stays null and check stays false here, so cells that show a file still need
     * setImagePath.
     */
    public ImageInfo(String headTime, int section, String imageName, String createTime, int viewType) {
        this.headTime = headTime;
        this.section = section;
        this.imageName = imageName;
        this.createTime = createTime;
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getHeadTime() {
        return headTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Returns the same flag as isCheck.
     */
    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

package net.jalvinex.wansviewplus.support.core.okgo.model;

/** Download progress: bytes so far, total, fraction 0..1 and speed in bytes per second. */
public class Progress {
    public String url;
    public String filePath;
    public long currentSize;
    public long totalSize = -1;
    public float fraction;
    public long speed;

    @Override
    public String toString() {
        return "Progress{" + currentSize + "/" + totalSize + ", fraction=" + fraction + ", speed=" + speed + "}";
    }
}

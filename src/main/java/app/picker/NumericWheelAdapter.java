package app.picker;

/** The whole numbers from min to max for a WheelView; values below 10 get a leading zero ("05"). */
public class NumericWheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public Object getItem(int index) {
        int v = min + index;
        return v >= 0 && v < 10 ? "0" + v : String.valueOf(v);
    }
}

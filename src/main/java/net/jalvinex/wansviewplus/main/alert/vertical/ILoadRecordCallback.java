package net.jalvinex.wansviewplus.main.alert.vertical;

import java.util.List;

/** Answer of a record-list load (cloud or card records of one day). */
public interface ILoadRecordCallback<T> {
    void onFinish(List<T> records);

    void onFail(String msg);
}

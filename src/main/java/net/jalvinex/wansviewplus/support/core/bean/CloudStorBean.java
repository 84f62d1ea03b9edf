/*
 * Holds an enable flag, a duration limit, a quality, an expiry time and a list of time-window
 * policies. equals and hashCode cover all five fields, and deepClone makes an independent copy
 * through serialization. initPolicies fills in three disabled default policies when none are set.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CloudStorBean implements Serializable {
    public String enable;
    public String ecoRecordDurationLimit;
    public String quality;
    public long expireAt;
    public List<Policy> policies;

    // 序列化和反序列化，完成深拷贝
    public Object deepClone() {
        // Serializes this bean to an in-memory byte array and reads it straight back, so the
        // copy's policies list and its elements are new objects; every object reachable from the
        // fields must be serializable for this to succeed.
        try {
            // 序列化
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);

            // 反序列化
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();

        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get null instead of an exception and
            // must check for it.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CloudStorBean cloudStorBean = (CloudStorBean) obj;
        // The policies match only if both lists hold equal elements in the same order, or both are
        // null.
        if (this.expireAt != cloudStorBean.expireAt ||
                !Objects.equals(this.enable, cloudStorBean.enable) ||
                !Objects.equals(this.ecoRecordDurationLimit, cloudStorBean.ecoRecordDurationLimit) ||
                !Objects.equals(this.quality, cloudStorBean.quality) ||
                !Objects.equals(this.policies, cloudStorBean.policies)
        ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, quality, ecoRecordDurationLimit, expireAt, policies);
    }

    /**
     * 策略为空时初始化三条默认策略
     */
    public void initPolicies() {
        // Only a null list is replaced; an existing list, even an empty one, is kept, so repeated
        // calls are harmless.
        if (policies == null) {
            policies = new ArrayList<>();

            // The first default covers 000000 to 235959 on weekdays 1 through 7 but starts
            // disabled.
            Policy pe1 = new Policy();
            pe1.no = "1";
            pe1.enable = 0;
            pe1.startTime = "000000";
            pe1.endTime = "235959";
            pe1.weekDays = new ArrayList<>();
            pe1.weekDays.add(1);
            pe1.weekDays.add(2);
            pe1.weekDays.add(3);
            pe1.weekDays.add(4);
            pe1.weekDays.add(5);
            pe1.weekDays.add(6);
            pe1.weekDays.add(7);

            // The second and third defaults have a zero-length window at 000000 and no days.
            Policy pe2 = new Policy();
            pe2.no = "2";
            pe2.enable = 0;
            pe2.startTime = "000000";
            pe2.endTime = "000000";
            pe2.weekDays = new ArrayList<>();

            Policy pe3 = new Policy();
            pe3.no = "3";
            pe3.enable = 0;
            pe3.startTime = "000000";
            pe3.endTime = "000000";
            pe3.weekDays = new ArrayList<>();

            policies.add(pe1);
            policies.add(pe2);
            policies.add(pe3);

        }
    }
}

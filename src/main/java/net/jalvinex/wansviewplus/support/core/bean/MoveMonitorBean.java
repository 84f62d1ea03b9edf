/*
 * Holds motion-detection settings with a list of policies. equals and hashCode cover all six
 * fields, and deepClone returns an independent copy made by serialization.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MoveMonitorBean implements Serializable {
    /**
     * A new bean starts disabled with sensitivity "3" and no policies; unlike CloudStorBean,
     * nothing here fills in default policies.
     */
    public int enable =0; //动检开关
    public String susceptiveness = "3"; //动检灵敏度
    public String detectionConfigName; //动检配置名
    public List<Policy> policies; //动检策略
    public int genAlarmThumb =0; //是否生成告警缩略图
    public int respondMediaType = 0; //联动类型

    // 序列化和反序列化，完成深拷贝
    public Object deepClone(){
        // Writes this bean into an in-memory byte array and reads it back, so the copy's policies
        // list and its elements are new objects; any failure is printed and null returned.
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
        MoveMonitorBean moveMonitorBean = (MoveMonitorBean) obj;
        // Compares the three ints directly and the strings and policy list with Objects.equals, so
        // a null field matches only null.
        if (this.enable != moveMonitorBean.enable ||
                this.genAlarmThumb != moveMonitorBean.genAlarmThumb ||
                this.respondMediaType != moveMonitorBean.respondMediaType ||
                !Objects.equals(this.susceptiveness, moveMonitorBean.susceptiveness) ||
                !Objects.equals(this.detectionConfigName, moveMonitorBean.detectionConfigName) ||
                !Objects.equals(this.policies, moveMonitorBean.policies)
        ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal beans hash alike.
        return Objects.hash(enable, susceptiveness, genAlarmThumb, respondMediaType, detectionConfigName, policies);
    }
}

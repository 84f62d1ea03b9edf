/*
 * Holds one camera alarm: the fields the cloud alarm list returns, its media and recognition
 * results, and fields used only for display. The stored columns match the full constructor, and
 * the two nested converters turn the media and cognitive lists into JSON text for a column and
 * back. The transient fields and avs2 and unread carry state outside storage; Java serialization
 * skips the transient ones, so they come back as 0 or null after a serial copy.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/** One alarm (event) of a camera: parsed from the cloud alarm list and cached in the ALARM_BEAN table. */
public class AlarmBean implements Serializable {

    public Long id;
    public String did;
    public String dname;
    public String dtzValue;
    public String title;
    public String body;
    public String level;
    public String pts;
    public String ats;
    public String uid;
    public String aclid;
    public String category;
    public String type;
    public String cdate;
    public String ctime;
    public String cts;
    public String expireViewAt;
    public String expireDelAt;
    public String _v;
    public long tsStart;
    public long tsEnd;
    public long duration;
    public int human;
    public int face;
    public int _package;
    public int pet;
    public int vehicle;
    public int sound;
    public String triggerSource;
    public ArrayList<ItemInfoBean> avs;
    public ArrayList<ItemInfoBean> images;
    public ArrayList<Cognitives> cognitives;
    /** Second-lens items; not stored. */
    public ArrayList<ItemInfoBean> avs2;
    /** Playback URLs of the matching cloud records; not stored. */
    public transient String realVideoUrl, realVideoUrl2;
    /** Tags derived from the cognitives on screen; not stored. */
    public transient int bird, fall, babyCrying, noise, petEat, petToilet, petPlay, petRest;
    public transient String birdName;
    /** How many of the camera's alarms are unread (alarms-survey answers only); not stored. */
    public int unread;

    public AlarmBean() {
    }

    /**
     * Sets exactly the stored columns; avs2, unread and the transient fields keep their defaults.
     */
    public AlarmBean(Long id, String did, String dname, String dtzValue, String title, String body, String level, String pts, String ats, String uid, String aclid, String category, String type, String cdate, String ctime, String cts, String expireViewAt, String expireDelAt, String _v, long tsStart, long tsEnd, long duration, int human, int face, int _package, int pet, int vehicle, int sound, String triggerSource, ArrayList<ItemInfoBean> avs, ArrayList<ItemInfoBean> images, ArrayList<Cognitives> cognitives) {
        this.id = id;
        this.did = did;
        this.dname = dname;
        this.dtzValue = dtzValue;
        this.title = title;
        this.body = body;
        this.level = level;
        this.pts = pts;
        this.ats = ats;
        this.uid = uid;
        this.aclid = aclid;
        this.category = category;
        this.type = type;
        this.cdate = cdate;
        this.ctime = ctime;
        this.cts = cts;
        this.expireViewAt = expireViewAt;
        this.expireDelAt = expireDelAt;
        this._v = _v;
        this.tsStart = tsStart;
        this.tsEnd = tsEnd;
        this.duration = duration;
        this.human = human;
        this.face = face;
        this._package = _package;
        this.pet = pet;
        this.vehicle = vehicle;
        this.sound = sound;
        this.triggerSource = triggerSource;
        this.avs = avs;
        this.images = images;
        this.cognitives = cognitives;
    }

    /**
     * Accessors over the public fields; they read and write the same fields, so field access and
     * accessors are interchangeable.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDtzValue() {
        return dtzValue;
    }

    public void setDtzValue(String dtzValue) {
        this.dtzValue = dtzValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public String getAts() {
        return ats;
    }

    public void setAts(String ats) {
        this.ats = ats;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAclid() {
        return aclid;
    }

    public void setAclid(String aclid) {
        this.aclid = aclid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCts() {
        return cts;
    }

    public void setCts(String cts) {
        this.cts = cts;
    }

    public String getExpireViewAt() {
        return expireViewAt;
    }

    public void setExpireViewAt(String expireViewAt) {
        this.expireViewAt = expireViewAt;
    }

    public String getExpireDelAt() {
        return expireDelAt;
    }

    public void setExpireDelAt(String expireDelAt) {
        this.expireDelAt = expireDelAt;
    }

    public String get_v() {
        return _v;
    }

    public void set_v(String _v) {
        this._v = _v;
    }

    public long getTsStart() {
        return tsStart;
    }

    public void setTsStart(long tsStart) {
        this.tsStart = tsStart;
    }

    public long getTsEnd() {
        return tsEnd;
    }

    public void setTsEnd(long tsEnd) {
        this.tsEnd = tsEnd;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getHuman() {
        return human;
    }

    public void setHuman(int human) {
        this.human = human;
    }

    public int getFace() {
        return face;
    }

    public void setFace(int face) {
        this.face = face;
    }

    public int get_package() {
        return _package;
    }

    public void set_package(int _package) {
        this._package = _package;
    }

    public int getPet() {
        return pet;
    }

    public void setPet(int pet) {
        this.pet = pet;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public String getTriggerSource() {
        return triggerSource;
    }

    public void setTriggerSource(String triggerSource) {
        this.triggerSource = triggerSource;
    }

    public ArrayList<ItemInfoBean> getAvs() {
        return avs;
    }

    public void setAvs(ArrayList<ItemInfoBean> avs) {
        this.avs = avs;
    }

    public ArrayList<ItemInfoBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<ItemInfoBean> images) {
        this.images = images;
    }

    public ArrayList<Cognitives> getCognitives() {
        return cognitives;
    }

    public void setCognitives(ArrayList<Cognitives> cognitives) {
        this.cognitives = cognitives;
    }

    /** Number of AI object kinds flagged on this alarm (face not counted). */
    public int getAiCount() {
        // Adds the four flags without checking their range. Example: human 1, pet 1, _package 0,
        // vehicle 0 gives 2; face and sound never count, and a flag holding 2 counts twice.
        return human + _package + pet + vehicle;
    }

    /** The cognitives, never null. */
    public List<Cognitives> getAllCognitives() {
        // A null field yields a new empty list that is not kept, so adding to it leaves the alarm
        // unchanged.
        return cognitives != null ? cognitives : new ArrayList<>();
    }

    /**
     * One media item of an alarm, kept in avs, avs2 or images.
     */
    public static class ItemInfoBean implements Serializable {
        public String url;
        /** "video" or "image". */
        public String tags;
    }

    /**
     * A recognition result as a type and value pair.
     */
    public static class Cognitives implements Serializable {
        public String type;
        public String value;
    }

    /** Stores a list column as JSON text. */
    public static class ItemInfoConverter implements PropertyConverter<ArrayList<ItemInfoBean>, String> {
        @Override
        public ArrayList<ItemInfoBean> convertToEntityProperty(String databaseValue) {
            // Null maps to null both ways; the TypeToken keeps the element type, which an erased
            // ArrayList class alone would lose, so elements come back as ItemInfoBean.
            return databaseValue == null ? null : new Gson().<ArrayList<ItemInfoBean>>fromJson(databaseValue, new TypeToken<ArrayList<ItemInfoBean>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(ArrayList<ItemInfoBean> entityProperty) {
            // A new Gson is made on each conversion.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    public static class CognitivesConverter implements PropertyConverter<ArrayList<Cognitives>, String> {
        @Override
        public ArrayList<Cognitives> convertToEntityProperty(String databaseValue) {
            // Same null handling and TypeToken reasoning as ItemInfoConverter, for the cognitives
            // list.
            return databaseValue == null ? null : new Gson().<ArrayList<Cognitives>>fromJson(databaseValue, new TypeToken<ArrayList<Cognitives>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(ArrayList<Cognitives> entityProperty) {
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}

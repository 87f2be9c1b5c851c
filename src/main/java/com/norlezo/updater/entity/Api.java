/*
 * Parcelable holder for nine string values with getters and setters, so the object can be passed
 * between components inside a Parcel. Values arrive either through the setters or from a Parcel,
 * and writeToParcel and readFromParcel must keep the same field order.
 */
package com.norlezo.updater.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Api implements Parcelable {

    /**
     * Android calls this creator to rebuild an Api from a Parcel and to size arrays of Api.
     */
    public static final Parcelable.Creator<Api> CREATOR
            = new Parcelable.Creator<Api>() {
        public Api createFromParcel(Parcel in) {
            return new Api(in);
        }

        public Api[] newArray(int size) {
            return new Api[size];
        }
    };

    private String hash_last_version;
    private String timestamp;
    private String ip;
    private String app_latest;
    private String app_min;
    private String database;
    private String action;
    private String description;
    private String record_total;

    /**
     * Fills every field from the parcel in the order writeToParcel wrote them.
     */
    public Api(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Writes timestamp first and hash_last_version last, which differs from the declaration order.
     * readFromParcel mirrors this exact sequence, so adding or moving a field means changing both
     * methods the same way, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        //Here where we write values to the Parcel to send or to save its state
        parcel.writeString(timestamp);
        parcel.writeString(ip);
        parcel.writeString(app_latest);
        parcel.writeString(app_min);
        parcel.writeString(database);
        parcel.writeString(action);
        parcel.writeString(description);
        parcel.writeString(record_total);
        parcel.writeString(hash_last_version);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * A null field written by writeString comes back as null here.
     */
    private void readFromParcel(Parcel in) {
        timestamp = in.readString();
        ip = in.readString();
        app_latest = in.readString();
        app_min = in.readString();
        database = in.readString();
        action = in.readString();
        description = in.readString();
        record_total = in.readString();
        hash_last_version = in.readString();
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getApp_latest() {
        return app_latest;
    }

    public void setApp_latest(String app_latest) {
        this.app_latest = app_latest;
    }

    public String getApp_min() {
        return app_min;
    }

    public void setApp_min(String app_min) {
        this.app_min = app_min;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecord_total() {
        return record_total;
    }

    public void setRecord_total(String record_total) {
        this.record_total = record_total;
    }

    public String getHash_last_version() {
        return hash_last_version;
    }

    public void setHash_last_version(String hash_last_version) {
        this.hash_last_version = hash_last_version;
    }
}

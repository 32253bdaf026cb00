/*
 * Shared ORMLite columns for both record tables. Each subclass names its own table, so favorites
 * and history are stored apart but have the same id, vid, cid, title and time.
 */
package com.tv.nbplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.tv.nbplayer.data.IData;

import java.io.Serializable;

/**
 * 播放历史与收藏共有的列；time 为毫秒
 */
public abstract class VideoRecord implements Serializable, IData {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(index = true)
    private String vid;
    @DatabaseField(index = true)
    private String cid;
    @DatabaseField
    private String title;
    @DatabaseField
    private long time;

    /**
     * Package-private, so only subclasses in this package can build records; ORMLite uses the
     * empty form.
     */
    VideoRecord() {
    }

    VideoRecord(String vid, String cid, String title, long time) {
        this.vid = vid;
        this.cid = cid;
        this.title = title;
        this.time = time;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    /**
     * time is the only column with a setter, so re-saving an existing record can refresh it.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The list screens show this as the row's text.
     */
    @Override
    public String toString() {
        return title;
    }
}

/*
 * ORMLite-mapped row for one downloaded video: where it came from, its size and timing, its
 * download and playback progress, and its paths. Data.initDiskData keeps only the rows whose
 * status marks them finished. Being Serializable, a row can be put whole into an Intent or Bundle
 * extra.
 */
package com.tv.nbplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tv.nbplayer.data.IData;

import java.io.Serializable;

/**
 * 下载项（数据库表），status 为 16 表示下载完成
 */
@DatabaseTable(tableName = "download_info")
public class DownloadInfo implements Serializable, IData {

    /**
     * The database fills this in on insert; objects built with the constructors keep it null until
     * they are saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Indexed, as cid is, so lookups by vid or cid need no full table scan.
     */
    @DatabaseField(index = true)
    private String vid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String url;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private String duration;//总时长（秒）
    @DatabaseField
    private String second;//片段时长（秒）
    @DatabaseField
    private String date;
    @DatabaseField
    private String title;
    /**
     * The only value the shown code tests for is 16, in Data.initDiskData.
     */
    @DatabaseField
    private int status;
    @DatabaseField
    private float progress;
    @DatabaseField
    private float percent;
    @DatabaseField
    private String localPath;
    @DatabaseField
    private String savePath;
    @DatabaseField
    private float playProgress;
    @DatabaseField
    private float playPercent;
    @DatabaseField
    private String imgUrl;
    @DatabaseField
    private String playUrl;
    @DatabaseField
    private String qingxidu;//清晰度
    @DatabaseField(index = true)
    private String cid;
    @DatabaseField
    private String name_cid;

    /**
     * No-argument constructor that ORMLite needs to build objects from rows it reads.
     */
    public DownloadInfo() {
    }

    /**
     * Leaves id, qingxidu, cid and name_cid unset; the last three have setters for filling them in
     * before saving.
     */
    public DownloadInfo(String vid, String name, String url, long fileSize, String duration, String second,
                        String date, String title, int status, float progress, float percent, String localPath,
                        String savePath, float playProgress, float playPercent, String imgUrl, String playUrl) {
        this.vid = vid;
        this.name = name;
        this.url = url;
        this.fileSize = fileSize;
        this.duration = duration;
        this.second = second;
        this.date = date;
        this.title = title;
        this.status = status;
        this.progress = progress;
        this.percent = percent;
        this.localPath = localPath;
        this.savePath = savePath;
        this.playProgress = playProgress;
        this.playPercent = playPercent;
        this.imgUrl = imgUrl;
        this.playUrl = playUrl;
    }

    public String getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status and the last three columns have setters; the other fields stay as they were when
     * built or loaded.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getQingxidu() {
        return qingxidu;
    }

    public void setQingxidu(String qingxidu) {
        this.qingxidu = qingxidu;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName_cid() {
        return name_cid;
    }

    public void setName_cid(String name_cid) {
        this.name_cid = name_cid;
    }

    /**
     * The list screens show this as the row's text.
     */
    @Override
    public String toString() {
        // Returns null when name was never set.
        return name;
    }
}

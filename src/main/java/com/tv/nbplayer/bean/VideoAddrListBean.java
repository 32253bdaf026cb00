/*
 * Holds one video segment: its duration text, size, local path and network URL, plus a start
 * offset in seconds within that segment when it is built by the two-argument constructor.
 */
package com.tv.nbplayer.bean;

import android.text.TextUtils;

import com.tv.nbplayer.data.IData;

import java.io.Serializable;

public class VideoAddrListBean implements Serializable,IData{

    private static final long serialVersionUID = 121546846;

    private String second = "";//当前视频资源时长，以秒为单位
    private long fileSize = 0;//资源文件大小（M）
    private int position = 0;
    private String localVideoPath = "";//本地视频路径
    private String url = "";//真实视频路径

    public VideoAddrListBean() {
    }

    /**
     * Used by VideoAddrBean.getVideoUrl to pair a segment address with the seek offset inside it.
     * All other fields keep their defaults.
     */
    public VideoAddrListBean(String url, int position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecond() {
        // Normalizes the stored duration for numeric conversion by turning a full-width period
        // into an ASCII one and trimming spaces, so "12。5 " reads as "12.5".
        return TextUtils.isEmpty(second) ? "" : second.replace("。", ".").trim();
    }

    public void setSecond(String second) {
        // Stores null as an empty string, so getSecond callers never receive null.
        this.second = TextUtils.isEmpty(second) ? "" : second;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

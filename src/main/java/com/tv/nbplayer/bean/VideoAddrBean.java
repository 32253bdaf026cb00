/*
 * Describes one playable video as an ordered list of segments and walks through them in order. A
 * cursor, index, is shared by hasNext, nextUrl, getVideoUrl and getBeforeSecond. nextUrl returns
 * the current segment's address and then advances the cursor. getVideoUrl moves the cursor to one
 * past the segment that holds a seek position. Addresses come from local paths or network URLs,
 * depending on isLocal, and total size and duration are summed from the segments when they are not
 * set directly.
 */
package com.tv.nbplayer.bean;

import android.text.TextUtils;

import com.tv.nbplayer.data.IData;
import com.tv.nbplayer.utils.Logger;
import com.tv.nbplayer.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频地址实体类
 */
public class VideoAddrBean implements Serializable, IData {

    private static final long serialVersionUID = 37380817;

    private int fs = 0;//资源文件大小（M）
    private String td = "";//视频总时长，以秒为单位
    private String ti = "";//片源名称
    private String vid = "";//片源id
    private boolean isLocal = false;//是否是本地资源
    private List<VideoAddrListBean> videoAddrListBeans = new ArrayList<>();//具体片源地址
    private String playUrl = "";//网络播放url
    /**
     * Cursor into videoAddrListBeans. After nextUrl or getVideoUrl it points one past the segment
     * just handed out, so the segment playing is index - 1.
     */
    private int index = 0;

    /**
     * Rewinds the cursor to the first segment and returns this for chaining. Call it before
     * iterating with hasNext and nextUrl.
     */
    public VideoAddrBean init(){
        index = 0;
        return this;
    }

    public String getTd() {
        return td;
    }

    public void setTd(String td) {
        this.td = td;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getFs() {
        // The first read while fs is still 0 sums the segment sizes and caches the total in fs. If
        // every segment reports 0, the sum is redone on each call. A later setVideoAddrListBeans
        // does not change a cached value that is already nonzero.
        if (fs == 0) {
            for (int i = 0; i < videoAddrListBeans.size(); i++) {
                fs += videoAddrListBeans.get(i).getFileSize();
            }
        }
        return fs;
    }

    public void setFs(int fs) {
        this.fs = fs;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public List<VideoAddrListBean> getVideoAddrListBeans() {
        return videoAddrListBeans;
    }

    public void setVideoAddrListBeans(List<VideoAddrListBean> videoAddrListBeans) {
        this.videoAddrListBeans = videoAddrListBeans;
    }

    /**
     * Returns the segment's local path when isLocal is set and its network URL otherwise. An empty
     * list yields an empty string rather than an error.
     */
    private String getUrl(int index) {
        String re = "";
        if (isLocal) {
            if (videoAddrListBeans.size() > 0) {
                if(index >= videoAddrListBeans.size()){
                    throw new IndexOutOfBoundsException("index:"+index+" is out of videoAddrListBeans");
                }
                re = videoAddrListBeans.get(index).getLocalVideoPath();
            }
        } else {
            if (videoAddrListBeans.size() > 0) {
                if(index > videoAddrListBeans.size()){
                    throw new IndexOutOfBoundsException("index:"+index+" is out of videoAddrListBeans");
                }
                re = videoAddrListBeans.size() != 0 ? videoAddrListBeans.get(index).getUrl() : "";
            }
        }
        Logger.debug("index:" + index + " play video url:" + re);
        return re;
    }

    public boolean hasNext() {
        // True while the cursor has not passed the last segment. An empty list is never iterable.
        return videoAddrListBeans.size() != 0 && index < videoAddrListBeans.size();
    }

    /**
     * @return 获取url
     */
    public String nextUrl() {
        // Failures from getUrl are logged and swallowed, leaving url empty. The cursor still
        // advances, so one bad segment does not stall iteration.
        String url = "";
        try {
            url = getUrl(index);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("error:\n",e);
        }
        Logger.debug("tt","next index:"+ index);
        index++;
        return url;
    }

    public int getVideoSize() {
        return videoAddrListBeans.size();
    }

    /**
     * @return 获取该屏最大时间
     */
    public int getSeekMax() {
        int re = 0;
        // Prefers the overall duration td. Only when td is empty are the segment durations
        // converted one by one and summed, and a negative result is reported as 0.
        if (!TextUtils.isEmpty(td)) {
            re = TextUtil.get4s5r(td);//四舍五入 返回整形的值
        } else {
            for (int i = 0; i < videoAddrListBeans.size(); i++) {
                re += TextUtil.get4s5r(videoAddrListBeans.get(i).getSecond());
            }
        }
        Logger.debug("re:" + re);
        return re <= 0 ? 0 : re;
    }

    /**
     * @return 获取播放对象
     */
    public VideoAddrListBean getVideoUrl(int position) {
        // Maps a position in seconds across the whole video to a segment and an offset inside it.
        // Example with durations 100, 200 and 300 and position 250: the running total is 100 after
        // segment 0 and 300 after segment 1, which reaches 250. The total is then stepped back to
        // 100, and segment 1 is returned with offset 150. A position past the end lands in the
        // last segment with an offset beyond that segment's length.
        VideoAddrListBean re = null;
        int i, length = 0, idx = 0;
        if (videoAddrListBeans.size() != 0) {
            for (i = 0; i < videoAddrListBeans.size(); i++) {
                int x = TextUtil.get4s5r(videoAddrListBeans.get(i).getSecond().trim());
                length += x;
                if (length >= position || i == videoAddrListBeans.size() - 1) {
                    length -= x;
                    //这里需要减下上一个屏已经播放的时间，计算应该跳到这个屏的具体时间
                    re = new VideoAddrListBean(getUrl(i), position - (length < 0 ? 0 : length));
                    idx = i;
                    break;
                }
            }
        } else {
            // With no segments, the position passes through unchanged and getUrl supplies an empty
            // address.
            re = new VideoAddrListBean(getUrl(0), position);
        }
        // Leaves the cursor one past the chosen segment, so a following nextUrl continues with the
        // next segment and getBeforeSecond counts the segments before it. With an empty list the
        // cursor becomes 1.
        index = idx + 1;
        return re;
    }

    //当前屏之前所有屏的时长之和
    public int getBeforeSecond() {
        int i, ret = 0;
        // Sums segments 0 through index - 2, which are all the segments before the one playing.
        // Continuing the example above, index 2 gives 100. With index at 0 or 1 the loop does not
        // run, and the result is 0.
        for (i = 0; i <= index - 2; i++) {
            int x = TextUtil.get4s5r(videoAddrListBeans.get(i).getSecond().trim());
            ret += x;
        }
        return ret;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}

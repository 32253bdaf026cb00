/*
 * Two lookups that return local videos as DownloadInfo rows: one for all videos found, one for
 * this app's own.
 */
package com.tv.nbplayer.data;

import android.content.Context;

import com.tv.nbplayer.bean.DownloadInfo;

import java.util.List;

/**
 * 本地视频搜索
 */
public interface IMediaSearch {

    List<DownloadInfo> getAllVideos(Context ctx);

    List<DownloadInfo> getOwnVideos(Context ctx);
}

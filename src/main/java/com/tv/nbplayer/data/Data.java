/*
 * Reduces every stored download to the finished ones, in a new list kept in the order
 * queryDownloadInfos returns.
 */
package com.tv.nbplayer.data;

import android.content.Context;

import com.tv.nbplayer.bean.DownloadInfo;
import com.tv.nbplayer.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class Data {

    /**
     * 本应用自己的视频：已下载完成（status 16）的下载项
     */
    public static List<DownloadInfo> initDiskData(Context context) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : DBHelper.getInstance(context).queryDownloadInfos()) {
            // Rows with any other status are skipped.
            if (info.getStatus() == 16) {
                list.add(info);
            }
        }
        return list;
    }
}

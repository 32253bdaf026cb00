/*
 * Singleton whose synchronized getter creates the one instance on first use and returns that same
 * instance after.
 */
package com.tv.nbplayer.data;

import android.content.Context;

import com.tv.nbplayer.dashang.util.FileUtils;

public class DataHelper {

    private static DataHelper instance;

    public static synchronized DataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    /**
     * 下载视频存放的目录（外部存储上）
     */
    public String getDownloadDir(Context context) {
        // For example, package a.b on storage /sd gives /sd/a.b/download/, and the trailing slash
        // lets a file name be appended directly.
        return FileUtils.getSDCard().getAbsolutePath() + "/" + context.getPackageName() + "/download/";
    }
}

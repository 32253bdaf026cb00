/*
 * Builds one list of playable videos: first the app's own entries from Data.initDiskData, then
 * every MediaStore external video whose file still exists and whose path lies outside the download
 * directory. Each MediaStore row becomes a DownloadInfo whose id comes from TextUtil.getVidFromUrl
 * on the path, with the duration in whole seconds and the file's modification time.
 */
package com.tv.nbplayer.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tv.nbplayer.bean.DownloadInfo;
import com.tv.nbplayer.utils.Logger;
import com.tv.nbplayer.utils.TextUtil;
import com.tv.nbplayer.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaSearch implements IMediaSearch, IData {
    @Override
    public List<DownloadInfo> getAllVideos(Context ctx) {
        // Computed before the query and used only to filter out rows that getOwnVideos already
        // covers.
        String ownDir = DataHelper.getInstance(ctx)
                .getDownloadDir(ctx);

        List<DownloadInfo> list = new ArrayList<>();

        // Added first, so own entries lead the list regardless of MediaStore order.
        list.addAll(getOwnVideos(ctx));

        // Any exception, including a missing column from getColumnIndexOrThrow, ends the scan and
        // returns the entries gathered so far.
        try {

            ContentResolver resolver = ctx.getContentResolver();

            // Null projection, selection and sort order fetch every column of every external video
            // in the provider's default order.
            Cursor cursor = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    Logger.debug("tt", "path:" + path);

                    // Paths containing the download directory text are skipped, since
                    // getOwnVideos already supplied them. This is a substring match. MediaStore
                    // rows with no path or whose file no longer exists are skipped too.
                    if (path != null && !path.trim().contains(ownDir.trim())) {
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // MediaStore duration is in milliseconds; integer division truncates, so
                    // 125900 becomes "125".
                    long duration = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    DownloadInfo videoInfo = new DownloadInfo(TextUtil.getVidFromUrl(path),
                            name,
                            path,
                            size,
                            duration / 1000 + "",
                            duration / 1000 + "",
                            TimeUtil.getTime(new File(path).lastModified()), name,
                            0, 0.75f, 0.75f,path,path,  0.75f, 0.75f, path, path);

                    if (videoInfo != null)
                        list.add(videoInfo);

                }

                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public List<DownloadInfo> getOwnVideos(Context ctx) {
        return Data.initDiskData(ctx);
    }

}

/*
 * Small helpers for external storage: read a whole file as UTF-8 text, write text, and delete a
 * file; I/O errors are logged, not thrown.
 */
package com.tv.nbplayer.dashang.util;

import android.os.Environment;

import com.tv.nbplayer.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static File getSDCard() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isSDCardExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 文件的文本内容；文件不存在或读不了时为 ""
     */
    public static String readFileFromSDCard(File file) {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies in 1 KB chunks until read returns -1, so a file of any length is read whole.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // Decodes as UTF-8, the same encoding writeFileToSDCard uses.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(e);
            return "";
        }
    }

    /**
     * 写入文本，必要时创建上级目录；写不了时只记日志
     */
    public static void writeFileToSDCard(File file, String text) {
        // getParentFile is null for a bare file name, so the file must have a parent directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static void deleteFile(String path) {
        // The result of delete is not checked, so a missing file or a failed delete passes
        // silently.
        new File(path).delete();
    }
}

/*
 * Static helpers that query PackageManager about the running package, taken from
 * PlayerApp.getContext(), and read text from assets. Lookup failures are caught and turned into a
 * default result: an empty string, false or null. Callers must handle those values instead of
 * exceptions; DashangDialogManager, for instance, treats a null getAppInfo result as version 0.
 */
package com.tv.nbplayer.dashang.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.tv.nbplayer.activity.PlayerApp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PublicUtil {

    /**
     * 获取apk META信息
     *
     * @param key
     * @return
     */
    public static String metadata(String key) {
        String value = "";
        try {
            Context con = PlayerApp.getContext();
            ApplicationInfo appInfo = con.getPackageManager()
                    .getApplicationInfo(con.getPackageName(),
                            PackageManager.GET_META_DATA);

            // Bundle.getString returns null for an absent key, so the result can be null as well
            // as the empty default.
            value = appInfo.metaData.getString(key);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 应用是否存在
     *
     * @param packageName
     * @return
     */
    public static boolean checkApkExist(String packageName) {
        // Null or empty names return false without a lookup; any name the package manager resolves
        // returns true.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            Context con = PlayerApp.getContext();
            con.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public static String getAppName() {

        PackageManager pm = PlayerApp.getContext().getPackageManager();
        ApplicationInfo ai;
        // Stays empty if the package lookup fails.
        String aName = "";
        try {
            ai = pm.getApplicationInfo(
                    PlayerApp.getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            aName = (String) pm.getApplicationLabel(ai);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return aName;
    }

    public static String getAppPackage() {
        return PlayerApp.getContext().getPackageName();
    }


    /**
     * java读取assets目录下的文件
     *
     * @param path assets目录下的文件目录。如：assets目录下的update.json文件，则path为update.json
     * @return
     */
    public static String readAssets(Context context, String path) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = context.getAssets().open(path);
            BufferedReader in = new BufferedReader(new InputStreamReader(json,
                            "UTF-8"));
            String str = null;
            // readLine strips line endings and nothing is added back, so lines "a" and "b" come
            // out as "ab"; on any exception the text read so far is returned.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Returns null when the lookup fails; flags 0 request only the basic PackageInfo fields, which
     * include versionCode.
     */
    public static PackageInfo getAppInfo() {
        PackageInfo info = null;
        try {
            PackageManager pm = PlayerApp.getContext().getPackageManager();
            info = pm.getPackageInfo(
                    PlayerApp.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

}

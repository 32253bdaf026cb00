/*
 * Decides whether to show DashangDialog, at most once per calendar day, from values kept through
 * PreferenceUtils, and reports whether the button should be hidden. Both methods read the same
 * SP_DASHANG flag: while it is true, the dialog is never shown and the button counts as hidden.
 */
package com.tv.nbplayer.dashang.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.tv.nbplayer.dashang.DashangDialog;
import com.tv.nbplayer.dashang.util.PreferenceUtils;
import com.tv.nbplayer.dashang.util.PublicUtil;
import com.tv.nbplayer.utils.TimeUtils;

/**
 * 打赏窗口管理类
 */
public class DashangDialogManager {

    public static final String SP_DASHANG = "dashang";// 是否隐藏打赏
    public static final String SP_NOTWARN = "notWarn";// 是否有过打赏不提示记录
    public static final String SP_VERSION = "version";// 点击过不提示的版本
    public static final String SP_DASHANG_DATE = "dashangDate";

    public static void showDashangDialog(Activity context) {
        PreferenceUtils sp = new PreferenceUtils(context);
        if (!sp.getBooleanPreference(SP_DASHANG, false)) {
            int version = 0;
            PackageInfo info = PublicUtil.getAppInfo();
            if (info != null) {
                version = info.versionCode;
            }
            // The dialog shows only if the stored date differs from today's eight-digit yyyyMMdd
            // text and either SP_NOTWARN is false or SP_VERSION differs from the installed
            // versionCode; e.g. SP_NOTWARN true with stored version 5 and installed 6 still shows.
            if ((!sp.getBooleanPreference(SP_NOTWARN, false)
                    || sp.getIntPreference(SP_VERSION, 0) != version)
                        && !sp.getStringPreference(SP_DASHANG_DATE, "")
                        .equals(TimeUtils.getSystemTime("yyyyMMdd"))) {
                        new DashangDialog(context).show();
                // Saving today's date after showing makes every later call on the same day skip
                // the dialog.
                sp.setStringPreference(SP_DASHANG_DATE,
                        TimeUtils.getSystemTime("yyyyMMdd"));
            }
        }
    }

    /**
     * 是否需要隐藏打赏按钮
     *
     * @return
     */
    public static boolean isHideDashangButton(Activity context) {
        return new PreferenceUtils(context).getBooleanPreference(SP_DASHANG,
                false);
    }

}

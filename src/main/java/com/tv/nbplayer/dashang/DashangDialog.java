/*
 * Builds one AlertDialog at construction and shows it on demand. Its three buttons open
 * DaShangActivity, record a choice not to be asked again, or simply close the dialog.
 */
package com.tv.nbplayer.dashang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tv.nbplayer.dashang.manager.DashangDialogManager;
import com.tv.nbplayer.dashang.util.PreferenceUtils;
import com.tv.nbplayer.dashang.util.PublicUtil;

/**
 * 邀请打赏的对话框：去打赏、不再提示（本版本）、关闭
 */
public class DashangDialog {

    /**
     * Built once in the constructor, so each show call shows the same dialog.
     */
    private final AlertDialog dialog;

    public DashangDialog(final Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("打赏")
                .setMessage("喜欢这个播放器吗？打赏支持一下吧！")
                .setPositiveButton("去打赏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, DaShangActivity.class));
                    }
                })
                .setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the not-warn flag together with the versionCode it was chosen
                        // under; if the package info is null, 0 is stored instead.
                        PackageInfo info = PublicUtil.getAppInfo();
                        // The one-argument PreferenceUtils uses the app-wide preferences file, so
                        // DashangDialogManager reads these keys from the same place.
                        PreferenceUtils sp = new PreferenceUtils(activity);
                        sp.setBooleanPreference(DashangDialogManager.SP_NOTWARN, true);
                        sp.setIntPreference(DashangDialogManager.SP_VERSION, info != null ? info.versionCode : 0);
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Gives donation screens one loading dialog, built on the first showProgress call and reused after
 * that; hideProgress does nothing if the dialog was never shown.
 */
package com.tv.nbplayer.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * 打赏页面的基类，带加载进度框
 */
public class BaseDashangActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

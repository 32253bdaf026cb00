package com.tv.nbplayer.alipay.net;

import com.google.gson.reflect.TypeToken;
import com.tv.nbplayer.alipay.DashangRankingResponseBean;
import com.tv.nbplayer.alipay.ResponseBean;
import com.tv.nbplayer.alipay.VipListResponseBean;
import com.tv.nbplayer.dashang.util.GsonUtil;
import com.tv.nbplayer.dashang.util.PublicUtil;
import com.tv.nbplayer.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Asks the donation server, whose address is the manifest meta-data DASHANG_SERVER. The list
 * requests run on a worker thread and post their answer on EventBus; when the server cannot be
 * reached or answers badly, a bean without a head is posted instead.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpManager instance() {
        return INSTANCE;
    }

    public void VipList() {
        request("vip/list", "{}", new VipListResponseBean());
    }

    public void DashangList(String json) {
        request("dashang/list", json, new DashangRankingResponseBean());
    }

    /**
     * The pay info (order) for a donation, asked on the calling thread, which must not be the main
     * one. Null when it could not be had.
     */
    public String payInfo(String json) {
        try {
            ResponseBean<String> bean = GsonUtil.gson().fromJson(post("pay/info", json),
                    new TypeToken<ResponseBean<String>>() {
                    }.getType());
            if (bean.getHead() != null && "0".equals(bean.getHead().getResultCode())) {
                return bean.getData();
            }
        } catch (Exception e) {
            Logger.error("pay info failed", e);
        }
        return null;
    }

    private void request(final String path, final String json, final Object failed) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object bean = null;
                try {
                    bean = GsonUtil.gson().fromJson(post(path, json), failed.getClass());
                } catch (Exception e) {
                    Logger.error(path + " failed", e);
                }
                EventBus.getDefault().post(bean != null ? bean : failed);
            }
        });
    }

    private String post(String path, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(PublicUtil.metadata("DASHANG_SERVER") + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(path + ": HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}

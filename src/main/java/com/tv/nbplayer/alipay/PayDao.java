/*
 * Runs one donation payment in two steps on a worker thread: it asks HttpManager for the order
 * string, then hands that string to the Alipay PayTask. Each outcome is posted back to the main
 * thread through the callback. The activity and callback set on the shared singleton are read once
 * when pay starts, so both setters must be called before it.
 */
package com.tv.nbplayer.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tv.nbplayer.alipay.net.HttpManager;
import com.tv.nbplayer.dashang.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 打赏支付：向打赏服务器取订单，再交给支付宝 SDK 支付
 */
public class PayDao {

    /**
     * The payment SDK's resultStatus for a paid order.
     */
    private static final String PAID = "9000";
    /**
     * The error code given when the pay info could not be had.
     */
    private static final String ERROR_PAY_INFO = "-1";

    /**
     * The single shared instance, so each caller overwrites the activity and callback fields.
     */
    private static final PayDao INSTANCE = new PayDao();

    private Activity activity;
    private PayCallback payCallback;

    public enum PayEnum {
        ALIPAY
    }

    public interface PayCallback {
        void onPayStartGetPayInfo();

        void onPayStopGetPayInfo();

        void onPaySuccess();

        void onPayError(String errCode, String msg);
    }

    public static PayDao getInstance() {
        return INSTANCE;
    }

    public PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PayDao setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    /**
     * Gets the order from the donation server and pays it, both off the main thread; the callbacks
     * run on the main thread.
     */
    public void pay(PayEnum payEnum, String vipTypeNo, String money, String nickname, String wishes) {
        // Copied into finals so the worker and the posted runnables keep this call's values, even
        // if the setters run again while the payment is in progress.
        final Activity activity = this.activity;
        final PayCallback callback = this.payCallback;
        final Handler main = new Handler(Looper.getMainLooper());
        Map<String, String> request = new HashMap<>();
        request.put("viptypeno", vipTypeNo);
        request.put("money", money);
        request.put("nickname", nickname);
        request.put("wishes", wishes);
        request.put("softname", "player");
        final String json = GsonUtil.gson().toJson(request);
        // Runs on the caller's thread before the worker starts, so the callback must already be
        // set; the stop and result callbacks follow later on the main thread.
        callback.onPayStartGetPayInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderInfo = HttpManager.instance().payInfo(json);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayStopGetPayInfo();
                    }
                });
                // A PayTask is created only when an order came back; a null order leaves result
                // null, and the runnable below reports that as ERROR_PAY_INFO.
                final Map<String, String> result = orderInfo == null ? null : new PayTask(activity).payV2(orderInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onPayError(ERROR_PAY_INFO, "获取支付信息失败");
                        } else if (PAID.equals(result.get("resultStatus"))) {
                            callback.onPaySuccess();
                        } else {
                            callback.onPayError(result.get("resultStatus"), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}

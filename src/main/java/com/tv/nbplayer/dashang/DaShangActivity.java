/*
 * Donation screen: loads a list of payment options, lets the user pick one or enter an amount, and
 * hands the choice to PayDao for an Alipay payment. The option list is requested in onCreate
 * through HttpManager and arrives in PayVipBus as a VipListResponseBean EventBus event. For that
 * reason the activity registers before requesting and unregisters in onDestroy. PayVipBus fills
 * list, initAdapter wires selection into currentBean, and payVip reads both when the pay button is
 * pressed. PayDao reports back through the PayCallback methods, and only the success callback has
 * an effect.
 */
package com.tv.nbplayer.dashang;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dy.mm.R;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tv.nbplayer.activity.BaseDashangActivity;
import com.tv.nbplayer.alipay.PayDao;
import com.tv.nbplayer.alipay.VipListResponseBean;
import com.tv.nbplayer.alipay.net.HttpManager;
import com.tv.nbplayer.dashang.adapter.DashangAdapter;
import com.tv.nbplayer.dashang.manager.DashangDialogManager;
import com.tv.nbplayer.dashang.util.Constant;
import com.tv.nbplayer.dashang.util.FileUtils;
import com.tv.nbplayer.dashang.util.NetWorkStateUtils;
import com.tv.nbplayer.dashang.util.PhoneSignUtil;
import com.tv.nbplayer.dashang.util.PreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

public class DaShangActivity extends BaseDashangActivity implements View.OnClickListener, PayDao.PayCallback {

    private ListView listView;
    private DashangAdapter dashangAdapter;
    private EditText nickEditText, wishesEditText;
    private Button payButton;
    private TextView title;
    /**
     * Options taken from the first data entry of the server response. Null until PayVipBus
     * succeeds.
     */
    private List<VipListResponseBean.VipListBean.VipTypListBean> list;
    /**
     * Starts as an empty option. initAdapter replaces it with the preselected first option, and
     * each tap then replaces it with the tapped option. payVip reads its price and type number.
     */
    private VipListResponseBean.VipListBean.VipTypListBean currentBean = new VipListResponseBean.VipListBean.VipTypListBean();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashang);
        // Registered before getPayVipList runs, so the response event is not missed.
        EventBus.getDefault().register(this);
        initView();
        getPayVipList();
    }

    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("打赏");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = (ListView) findViewById(R.id.recycler);
        nickEditText = (EditText) findViewById(R.id.etNick);
        title = (TextView) findViewById(R.id.title);
        wishesEditText = (EditText) findViewById(R.id.etWishes);
        // The hint shows the default nickname from PhoneSignUtil, which is used when the field is
        // left blank and no saved nickname exists.
        nickEditText.setHint("默认:" + PhoneSignUtil.getNickSign());
        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void getPayVipList() {
        showProgress();
        HttpManager.instance().VipList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void PayVipBus(VipListResponseBean response) {
        hideProgress();
        // Success requires a head and result code "0". Only the first data entry is used: its
        // option list replaces list and the adapter is rebuilt.
        if (response.getHead() != null && "0".equals(response.getHead().getResultCode())) {
            VipListResponseBean.VipListBean bean = response.getData().get(0);
            if (bean != null) {
                list = bean.getVipTypList();
                title.setText(bean.getTitle());
                initAdapter();
            }
        } else {
            // Any failure offers a retry that repeats the whole request. Taps outside do not close
            // the dialog, but back does because it is cancelable.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("初始化数据失败，请重试！").setCancelable(true)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPayVipList();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void initAdapter() {
        dashangAdapter = new DashangAdapter(this, list);
        listView.setAdapter(dashangAdapter);
        if (null != list && list.size() > 0) {
            // setSelected returns the bean itself, so the first option is both marked and stored
            // as currentBean, and its price goes on the button.
            currentBean = list.get(0).setSelected(true);
            payButton.setText("立即打赏 ￥" + currentBean.getViptypecurrentprice());
        }
        dashangAdapter.setOnDashangListener(new DashangAdapter.OnDashangListener() {
            @Override
            public void onItemClick(VipListResponseBean.VipListBean.VipTypListBean bean) {
                // Marks exactly the tapped option, compared by identity, and clears every other
                // one before the list is redrawn.
                for (VipListResponseBean.VipListBean.VipTypListBean bean1 : list) {
                    bean1.setSelected(bean1 == bean);
                }
                currentBean = bean;
                dashangAdapter.notifyDataSetChanged();
            }
        });

        // The adapter reports typed amounts here. Only the button label changes; payVip reads the
        // amount itself from the adapter.
        dashangAdapter.setMoneyChangeListener(new DashangAdapter.OnDashangMoneyChangeListener() {
            @Override
            public void onChangeMoney(float money) {
                payButton.setText("立即打赏 ￥" + money);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashang, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_ranking) {
            // Opens the ranking screen without returning true, so the item also reaches the
            // superclass handler.
            Intent intent = new Intent(this, DaShangRankingActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                payVip();
                break;
        }
    }

    private void payVip() {
        // A network state of 0 is treated as no connection, and the method stops before any amount
        // checks.
        if (NetWorkStateUtils.getNetworkState(this) == 0) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // In the adapter's custom-amount mode, price and type number come from the last option in
        // the adapter's list instead of from currentBean.
        float payMoney = dashangAdapter.isOtherPay() ? dashangAdapter.getList().get(dashangAdapter.getList().size() - 1).getViptypecurrentprice() : currentBean.getViptypecurrentprice();
        int vipTypeNo = dashangAdapter.isOtherPay() ? dashangAdapter.getList().get(dashangAdapter.getList().size() - 1).getViptypeno() : currentBean.getViptypeno();
        // Zero or negative amounts are rejected before any payment is started.
        if (payMoney <= 0) {
            Toast.makeText(this, "亲，您还没输入赏钱呢！", Toast.LENGTH_SHORT).show();
            return;
        }
        String nickname = nickEditText.getText().toString().trim();
        // A typed nickname replaces the saved one: the old file is deleted and the new name is
        // written. A blank field falls back to the saved nickname.
        if (!TextUtils.isEmpty(nickname)) {
            //保存打赏姓名到本地
            FileUtils.deleteFile(Constant.PAY_NICK_FILE_LOCAL_PATH);
            FileUtils.writeFileToSDCard(new File(Constant.PAY_NICK_FILE_LOCAL_PATH), nickname);
        } else {
            nickname = FileUtils.readFileFromSDCard(new File(Constant.PAY_NICK_FILE_LOCAL_PATH));
        }
        String wishes = wishesEditText.getText().toString().trim();
        // Type number and amount are sent as strings, so an amount of 6.6f becomes "6.6". Results
        // come back through this activity's PayCallback methods.
        PayDao.getInstance().setActivity(this).setPayCallback(this).pay(PayDao.PayEnum.ALIPAY, vipTypeNo + "", payMoney + "", nickname, wishes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPayStartGetPayInfo() {

    }

    @Override
    public void onPayStopGetPayInfo() {

    }

    @Override
    public void onPaySuccess() {
        // Records the successful donation under SP_DASHANG, which hides the daily prompt. The
        // dialog cannot be cancelled, and dismissing it closes this screen.
        new PreferenceUtils(this).setBooleanPreference(DashangDialogManager.SP_DASHANG, true);
        new AlertDialog.Builder(this)
                .setTitle("感谢")
                .setMessage("打赏成功，谢谢您！\n关于我们 -> 打赏排行榜查看")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DaShangActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Errors show nothing here. The pay button is never disabled, so the user can simply press it
     * again.
     */
    @Override
    public void onPayError(String errCode, String msg) {

    }
}

/*
 * Backs the list of donation options: each option is a row with a radio button, a name and a
 * price. The last row is the custom amount, shown with an input box and no price. The adapter
 * never sets the selected flags itself; row clicks and typed amounts go to OnDashangListener, and
 * typed amounts also go to OnDashangMoneyChangeListener.
 */
package com.tv.nbplayer.dashang.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.dy.mm.R;

import com.tv.nbplayer.alipay.VipListResponseBean.VipListBean.VipTypListBean;

import java.util.List;

/**
 * 打赏选项：名称、金额、是否选中；最后一项为自定义金额，带输入框
 */
public class DashangAdapter extends BaseAdapter {

    public interface OnDashangListener {
        void onItemClick(VipTypListBean bean);
    }

    public interface OnDashangMoneyChangeListener {
        void onChangeMoney(float money);
    }

    private final Context context;
    /**
     * The list is kept as given, not copied, so selected flags or prices changed through these
     * beans show on the next redraw.
     */
    private final List<VipTypListBean> list;
    private OnDashangListener onDashangListener;
    private OnDashangMoneyChangeListener moneyChangeListener;

    public DashangAdapter(Context context, List<VipTypListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnDashangListener(OnDashangListener onDashangListener) {
        this.onDashangListener = onDashangListener;
    }

    public void setMoneyChangeListener(OnDashangMoneyChangeListener moneyChangeListener) {
        this.moneyChangeListener = moneyChangeListener;
    }

    public List<VipTypListBean> getList() {
        return list;
    }

    /**
     * 是否选中了自定义金额
     */
    public boolean isOtherPay() {
        // Reads the last option's selected flag; an empty list counts as no custom amount.
        return getCount() > 0 && getItem(getCount() - 1).isSelected();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public VipTypListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the custom row's view, which carries a TextWatcher, from being
        // recycled for an ordinary option, and the other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is type 1; with four options, position 3 is the custom row and
        // positions 0 to 2 are ordinary.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean other = getItemViewType(position) == 1;
        // The watcher is added only when the view is first inflated, so a recycled custom view
        // keeps its single watcher instead of gaining one on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dashang, parent, false);
            if (other) {
                EditText etMoney = (EditText) convertView.findViewById(R.id.etMoney);
                etMoney.setVisibility(View.VISIBLE);
                etMoney.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        onOtherMoney(s.toString());
                    }
                });
            }
        }
        // The click listener is bound again on every call, so a recycled view reports the bean
        // that is now at this position.
        final VipTypListBean bean = getItem(position);
        ((RadioButton) convertView.findViewById(R.id.rbSelected)).setChecked(bean.isSelected());
        ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getViptypename());
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
        tvPrice.setText("￥" + bean.getViptypecurrentprice());
        // Hidden for the custom row, whose amount is typed into the input box instead.
        tvPrice.setVisibility(other ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener is set.
                if (onDashangListener != null) {
                    onDashangListener.onItemClick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * A typed amount selects the custom option and becomes its price; nothing or no number is 0.
     */
    private void onOtherMoney(String text) {
        float money;
        try {
            // For example, " 12.5 " trims to 12.5, while "abc" throws and gives 0.
            money = Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        // Written into the last bean of the shared list, so later reads of its price, and the next
        // redraw, see the typed amount.
        VipTypListBean other = getItem(getCount() - 1);
        other.setViptypecurrentprice(money);
        if (onDashangListener != null) {
            onDashangListener.onItemClick(other);
        }
        if (moneyChangeListener != null) {
            moneyChangeListener.onChangeMoney(money);
        }
    }
}

/*
 * Shows the donation ranking, one row per entry with the nickname, the amount after a ￥ sign, the
 * wishes and the time. setList swaps the data but does not notify observers.
 */
package com.tv.nbplayer.dashang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dy.mm.R;

import com.tv.nbplayer.alipay.DashangRankingResponseBean.DashangRankingBean.ContentBean;

import java.util.List;

/**
 * 打赏排行榜：每行一次打赏（昵称、金额、祝福语、时间）
 */
public class DashangRankingAdapter extends BaseAdapter {

    private final Context context;
    private List<ContentBean> list;

    public DashangRankingAdapter(Context context, List<ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference only, so notifyDataSetChanged must follow for the view to show the
     * new entries; a null list shows as empty.
     */
    public void setList(List<ContentBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ContentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: each view is inflated once, and after that only its four texts are
        // reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dashang_ranking, parent, false);
        }
        ContentBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvNick)).setText(bean.getNickname());
        ((TextView) convertView.findViewById(R.id.tvMoney)).setText("￥" + bean.getMoney());
        ((TextView) convertView.findViewById(R.id.tvWishes)).setText(bean.getWishes());
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(bean.getTime());
        return convertView;
    }
}

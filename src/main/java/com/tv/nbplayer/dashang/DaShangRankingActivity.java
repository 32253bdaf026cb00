/*
 * Paged donation ranking that can be sorted by amount or by time and links back to the donation
 * screen. Each request serializes the page, size, sort and a fixed software name to JSON and
 * passes it to HttpManager. The result arrives in DashangListEvent as a DashangRankingResponseBean
 * EventBus event. The menu handlers, onLoadMore and the event handler share the page, sort and
 * isLoadingMore fields. A load-more appends to list, while a first load, a sort change or a retry
 * starts over at page 0 and replaces list.
 */
package com.tv.nbplayer.dashang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.com.dy.mm.R;

import com.tv.nbplayer.activity.BaseDashangActivity;
import com.tv.nbplayer.alipay.DashangRankingResponseBean;
import com.tv.nbplayer.alipay.PageBean;
import com.tv.nbplayer.alipay.net.HttpManager;
import com.tv.nbplayer.dashang.adapter.DashangRankingAdapter;
import com.tv.nbplayer.dashang.util.GsonUtil;
import com.tv.nbplayer.views.LoadMoreListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DaShangRankingActivity extends BaseDashangActivity implements LoadMoreListView.OnLoadMoreListener, View.OnClickListener {

    private LoadMoreListView listView;
    private DashangRankingAdapter dashangRankingAdapter;
    /**
     * Rows shown so far. Replaced on a fresh load and appended to on load-more.
     */
    private List<DashangRankingResponseBean.DashangRankingBean.ContentBean> list = new ArrayList<>();
    /**
     * Set by onLoadMore and read by DashangListEvent to choose between appending and replacing.
     */
    private boolean isLoadingMore;
    private TextView tvDashang;
    /**
     * Page size sent with every request, as a string.
     */
    private String size = "20";
    /**
     * Zero-based number of the page most recently requested.
     */
    private int page = 0;
    private String sort = "";//"" = by money, "time" = by time
    private TextView tvEmpty;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashang_ranging);
        EventBus.getDefault().register(this);
        getDashangList();
        initView();
    }

    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("打赏排行榜");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvDashang = (TextView) findViewById(R.id.tvDashang);
        listView = (LoadMoreListView) findViewById(R.id.recycler);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        listView.setOnLoadMoreListener(this);
        tvDashang.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashang_ranking, menu);
        // The money and time items switch sort directly. The ranking item toggles between the two
        // based on its current title, which setMenuMoney and setMenuTime keep in step with sort.
        menu.findItem(R.id.action_money).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                setMenuMoney(menu);
                return true;
            }
        });
        menu.findItem(R.id.action_time).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                setMenuTime(menu);
                return true;
            }
        });
        menu.findItem(R.id.action_ranking).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if ("赏金排序".equals(item.getTitle().toString())) {
                    setMenuTime(menu);
                } else if ("时间排序".equals(item.getTitle().toString())) {
                    setMenuMoney(menu);
                }
                return true;
            }
        });
        return true;
    }

    private void setMenuMoney(Menu menu) {
        menu.findItem(R.id.action_ranking).setTitle("赏金排序");
        menu.findItem(R.id.action_time).setChecked(false);
        menu.findItem(R.id.action_money).setChecked(true);
        // Only a real change of sort reloads. Picking the active sort again just updates the menu
        // state.
        if (!"".equals(sort)) {
            sort = "";
            refreshData();
        }
    }

    private void setMenuTime(Menu menu) {
        menu.findItem(R.id.action_ranking).setTitle("时间排序");
        menu.findItem(R.id.action_time).setChecked(true);
        menu.findItem(R.id.action_money).setChecked(false);
        if (!"time".equals(sort)) {
            sort = "time";
            refreshData();
        }
    }

    /**
     * Restarts at page 0 and clears isLoadingMore, so the response replaces list rather than
     * extending it.
     */
    private void refreshData() {
        page = 0;
        isLoadingMore = false;
        getDashangList();
    }

    private void getDashangList() {
        // For example, the second page sorted by amount is requested with page 1, size "20" and an
        // empty sort.
        String json = GsonUtil.gson().toJson(new PageBean()
                .setPage(page)
                .setSize(size)
                .setSort(sort)
                .setSoftname("player")
        );
        showProgress();
        HttpManager.instance().DashangList(json);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void DashangListEvent(DashangRankingResponseBean response) {
        // Any response, good or bad, makes the donation link visible and ends the list's loading
        // state.
        tvDashang.setVisibility(View.VISIBLE);
        hideProgress();
        listView.loadComplete();
        if (response.getHead() != null && "0".equals(response.getHead().getResultCode())) {
            // A load-more appends the new page, recreating list if an earlier response left it
            // null. Otherwise the new page replaces list.
            if (isLoadingMore) {
                if (list == null) list = new ArrayList<>();
                list.addAll(response.getData().getContent());
            } else {
                list = response.getData().getContent();
            }

            // Further paging stays enabled only while the server says this is not the last page.
            listView.setCanLoad(!response.getData().isLast());
            if (null == list || list.size() == 0) {
                showEmptyPage();
            } else {
                hideEmptyPage();
                initAdapter();
            }

            // Cleared here on success. A failed load-more gives its page back below, and the retry
            // goes through refreshData(), which restarts from page 0.
            isLoadingMore = false;
        } else {
            // A failed load-more gives back its page number, for example page 1 returns to 0, so
            // the counter matches what was actually loaded.
            if (isLoadingMore) {
                page--;
                isLoadingMore = false;
            }
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("初始化数据失败，请重试！").setCancelable(true)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refreshData();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void hideEmptyPage() {
        tvEmpty.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showEmptyPage() {
        tvEmpty.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // The adapter is created once. Later loads give it the current list reference and redraw,
        // which is needed because a fresh load replaces list with a different object.
        if (null == dashangRankingAdapter) {
            dashangRankingAdapter = new DashangRankingAdapter(this, list);
            listView.setAdapter(dashangRankingAdapter);
        } else {
            dashangRankingAdapter.setList(list);
            dashangRankingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDashang) {
            // Opens the donation screen and closes this one, so the two screens do not stack.
            Intent intent = new Intent(this, DaShangActivity.class);
            startActivity(intent);
            finish();
        }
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Called by LoadMoreListView to fetch more rows. It advances to the next page and marks
        // the request as an append.
        page++;
        isLoadingMore = true;
        getDashangList();
    }
}

/*
 * Main list of local videos from MediaSearch, refreshed through DBListActivity when the database
 * reports a change. On creation it hands itself to DashangDialogManager for the donation prompt.
 */
package com.tv.nbplayer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tv.nbplayer.activity.DBListActivity;
import com.tv.nbplayer.activity.TVFavoriteActivity;
import com.tv.nbplayer.activity.TVHistoryActivity;
import com.tv.nbplayer.dashang.DaShangActivity;
import com.tv.nbplayer.dashang.manager.DashangDialogManager;
import com.tv.nbplayer.data.MediaSearch;

import java.util.List;

/**
 * 启动页：本地视频列表，菜单进入播放历史、收藏与打赏
 */
public class TVUIShowContent extends DBListActivity {

    /**
     * Parallel arrays: the menu item id indexes both, so the titles and screens must stay in the
     * same order.
     */
    private static final String[] MENU_TITLES = {"播放历史", "我的收藏", "打赏"};
    private static final Class<?>[] MENU_SCREENS = {TVHistoryActivity.class, TVFavoriteActivity.class, DaShangActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DashangDialogManager.showDashangDialog(this);
    }

    @Override
    protected List<?> loadItems() {
        return new MediaSearch().getAllVideos(this);
    }

    /**
     * Built each time the menu opens, so the donation entry goes once a donation is recorded.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // A count of 2 drops the last entry, so the donation item must stay last in both arrays.
        int count = DashangDialogManager.isHideDashangButton(this) ? 2 : 3;
        for (int i = 0; i < count; i++) {
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id set in onPrepareOptionsMenu indexes MENU_SCREENS; for example, id 1 opens
        // TVFavoriteActivity.
        startActivity(new Intent(this, MENU_SCREENS[item.getItemId()]));
        return true;
    }
}

/*
 * Lists the play history records from DBHelper; DBListActivity reloads them whenever a change is
 * reported for this screen.
 */
package com.tv.nbplayer.activity;

import com.tv.nbplayer.db.DBHelper;

import java.util.List;

/**
 * 播放历史
 */
public class TVHistoryActivity extends DBListActivity {

    @Override
    protected List<?> loadItems() {
        return DBHelper.getInstance(getApplicationContext()).queryHistoryBeans();
    }
}

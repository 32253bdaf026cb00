/*
 * Lists the favorite records from DBHelper; DBListActivity reloads them whenever a change is
 * reported for this screen.
 */
package com.tv.nbplayer.activity;

import com.tv.nbplayer.db.DBHelper;

import java.util.List;

/**
 * 我的收藏
 */
public class TVFavoriteActivity extends DBListActivity {

    @Override
    protected List<?> loadItems() {
        return DBHelper.getInstance(getApplicationContext()).queryFavoriteBeans();
    }
}

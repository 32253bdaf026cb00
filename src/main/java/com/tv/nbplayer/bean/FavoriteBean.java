/*
 * A favorite stored in the favorite table with VideoRecord's columns; ORMLite uses the empty
 * constructor.
 */
package com.tv.nbplayer.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏（数据库表）
 */
@DatabaseTable(tableName = "favorite")
public class FavoriteBean extends VideoRecord {

    public FavoriteBean() {
    }

    public FavoriteBean(String vid, String cid, String title, long time) {
        super(vid, cid, title, time);
    }
}

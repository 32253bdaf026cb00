/*
 * A play-history entry stored in the history table with VideoRecord's columns; ORMLite uses the
 * empty constructor.
 */
package com.tv.nbplayer.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 播放历史（数据库表）
 */
@DatabaseTable(tableName = "history")
public class HistoryBean extends VideoRecord {

    public HistoryBean() {
    }

    public HistoryBean(String vid, String cid, String title, long time) {
        super(vid, cid, title, time);
    }
}

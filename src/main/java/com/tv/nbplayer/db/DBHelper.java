/*
 * ORMLite helper that owns a database holding three tables, for DownloadInfo, HistoryBean and
 * FavoriteBean, and offers create, delete, update and query methods for each. Callers normally use
 * the single instance from getInstance; each table's DAO is built on first use and kept. A static
 * map holds at most one DBChangeListener per class name, and most history and favorite writes,
 * plus some download writes, call notifyDBChanged with one fixed screen class name, so only the
 * listener under that name runs. Raising VERSION makes onUpgrade drop and recreate every table,
 * losing stored rows.
 */
package com.tv.nbplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tv.nbplayer.activity.TVFavoriteActivity;
import com.tv.nbplayer.activity.TVHistoryActivity;
import com.tv.nbplayer.bean.DownloadInfo;
import com.tv.nbplayer.bean.FavoriteBean;
import com.tv.nbplayer.bean.HistoryBean;
import com.tv.nbplayer.ui.TVUIShowContent;
import com.tv.nbplayer.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 数据库软件升级注意：1.version版本变更,2.DownloadInfo修改，
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DBHelper.class.getName();
    public static final String DB_NAME = "Player34";
    /**
     * Changing this value makes SQLite call onUpgrade on existing installs.
     */
    public static final int VERSION = 34;// 对于软件升级，需要做数据库变更时，更改值，通常需要修改DownloadInfo

    /**
     * Set only by getInstance; the constructors do not assign it, so helpers built with new are
     * separate from it.
     */
    public static DBHelper dbHelper = null;

    /**
     * 监听类集合
     */
    private static HashMap<String, DBChangeListener> listeners;
    static {
        listeners = new HashMap<String, DBChangeListener>();
    }

    public DBHelper(Context context) {
        // Opens the database named by DB_NAME at VERSION with the default cursor factory.
        super(context, DB_NAME, null, VERSION);
    }

    public DBHelper(Context context, String databaseName,
                    SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Only the first call's context builds the helper; later contexts are ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            synchronized (DBHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DBHelper(context);
                }
            }
        }
        return dbHelper;
    }

    /**
     * 监听类
     */
    public interface DBChangeListener {
        void onDBChanged();
    }

    /**
     * 为数据库变化设置监听
     *
     * @param clazz    本次变化的类
     * @param listener
     */
    public void setListener(Class clazz, DBChangeListener listener) {
        // Registers under the class's full name, the same form the write methods pass to
        // notifyDBChanged, e.g. TVHistoryActivity.class.getName().
        setListener(clazz.getName(), listener);
    }

    /**
     * 为数据库变化设置监听
     *
     * @param className
     * @param listener
     */
    public void setListener(String className, DBChangeListener listener) {
        // A null listener is ignored, leaving any existing entry in place.
        if (listener != null) {
            listeners.put(className, listener);
        }
    }

    /**
     * 移除数据库变化监听
     *
     * @param clazz
     */
    public void removeListener(Class clazz) {
        removeListener(clazz.getName());
    }

    /**
     * 移除数据库变化监听
     *
     * @param className
     */
    public void removeListener(String className) {
        // Removing a name that has no entry does nothing.
        if (listeners != null)
            listeners.remove(className);
    }

    /**
     * All three creations share one try, so if one table fails the later ones are not attempted
     * and the error is only logged.
     */
    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource source) {
        try {
            TableUtils.createTable(connectionSource, DownloadInfo.class);
            TableUtils.createTable(connectionSource, HistoryBean.class);
            TableUtils.createTable(connectionSource, FavoriteBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("初始化数据库失败" + e);
            Log.e(TAG, "Create table error!!!");
        }

    }

    /**
     * oldVersion and newVersion are not read: every upgrade drops the tables, with ignoreErrors
     * true so missing tables do not throw, then recreates them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource source, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
            TableUtils.dropTable(connectionSource, HistoryBean.class, true);
            TableUtils.dropTable(connectionSource, FavoriteBean.class, true);
            // 删除旧表后重新建表
            onCreate(database, source);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Upgrade table error!!!");
        }
    }

    private RuntimeExceptionDao<DownloadInfo, Integer> downloadInfoDao = null;

    /**
     * Built lazily under the class lock and cached; the three DAO getters share this pattern.
     */
    public RuntimeExceptionDao<DownloadInfo, Integer> getDownloadInfoDao() {
        if (downloadInfoDao == null) {
            synchronized (DBHelper.class) {
                if (downloadInfoDao == null) {
                    // getRuntimeExceptionDao wraps the DAO so SQL failures surface as unchecked
                    // exceptions instead of checked SQLException.
                    downloadInfoDao = getRuntimeExceptionDao(DownloadInfo.class);
                }
            }
        }
        return downloadInfoDao;

    }

    private RuntimeExceptionDao<HistoryBean, Integer> historyBeanDao = null;

    public RuntimeExceptionDao<HistoryBean, Integer> getHistoryBeanDao() {
        if (historyBeanDao == null) {
            synchronized (DBHelper.class) {
                if (historyBeanDao == null) {
                    historyBeanDao = getRuntimeExceptionDao(HistoryBean.class);
                }
            }
        }
        return historyBeanDao;
    }

    private RuntimeExceptionDao<FavoriteBean, Integer> favoriteBeanDao = null;

    public RuntimeExceptionDao<FavoriteBean, Integer> getFavoriteBeanDao() {
        if (favoriteBeanDao == null) {
            synchronized (DBHelper.class) {
                if (favoriteBeanDao == null) {
                    favoriteBeanDao = getRuntimeExceptionDao(FavoriteBean.class);
                }
            }
        }
        return favoriteBeanDao;
    }


    /**
     * A failed create is only logged; the TVUIShowContent listener is notified either way.
     */
    public void insertDownloadInfo(DownloadInfo info) {
        try {
            RuntimeExceptionDao<DownloadInfo, Integer> dao = getDownloadInfoDao();
            dao.create(info);
        } catch (Exception e) {
            Logger.error(e);
        }

        notifyDBChanged(TVUIShowContent.class.getName());

    }

    /**
     * infos must not be null. Null values from getQingxidu, getCid and getName_cid get the
     * defaults "1", "" and "" before saving; each row has its own try, so a failure skips only
     * that row, and no listener is notified.
     */
    public void insertDownloadInfo(List<DownloadInfo> infos) {
        if (!infos.isEmpty()) {
            RuntimeExceptionDao<DownloadInfo, Integer> dao = getDownloadInfoDao();
            for (DownloadInfo info : infos) {
                try {
                    if(info.getQingxidu()==null){
                        info.setQingxidu("1");
                    }

                    if(info.getCid()==null){
                        info.setCid("");
                    }

                    if(info.getName_cid()==null){
                        info.setName_cid("");
                    }

                    dao.create(info);

                } catch (Exception e) {
                    Logger.error(e);
                }

            }
        }
    }

    /**
     * DAO exceptions are not caught here, and neither delete method notifies a listener.
     */
    public void deleteDownloadInfo(DownloadInfo info) {
        RuntimeExceptionDao<DownloadInfo, Integer> dao = getDownloadInfoDao();
        dao.delete(info);
    }

    public void deleteDownloadInfo(List<DownloadInfo> infos) {
        RuntimeExceptionDao<DownloadInfo, Integer> dao = getDownloadInfoDao();
        for (DownloadInfo info : infos) {
            dao.delete(info);
        }
    }

    /**
     * Listeners hear about updates only when the saved status equals 16.
     */
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        RuntimeExceptionDao<DownloadInfo, Integer> dao = getDownloadInfoDao();
        dao.update(downloadInfo);
        if (downloadInfo.getStatus() == 16) {
            notifyDBChanged(TVUIShowContent.class.getName());
        }
    }

    /**
     * 从数据库中取得所有下载项
     */
    public List<DownloadInfo> queryDownloadInfos() {
        // Returns the empty list when the query fails.
        List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
        try {
            downloadInfos = getDownloadInfoDao().queryForAll();
        } catch (Exception e) {
            Logger.error(e);
        }

        return downloadInfos;
    }

    /**
     * The vid is trimmed before matching; with several matches the first is returned, and a null
     * vid or a query failure gives null.
     */
    public DownloadInfo queryDownloadInfoFromVid(String vid) {

        try {
            List<DownloadInfo> infos = getDownloadInfoDao().queryForEq("vid",
                    vid.trim());
            Logger.debug("tt", "db queryDownloadInfoFromVid infos:" + infos);
            if (infos != null && infos.size() > 0) {
                return infos.get(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Only the first match is checked: it is returned when its status is 16, otherwise null even
     * if a later match has that status.
     */
    public DownloadInfo queryOverDownloadInfoFromVid(String vid) {

        try {
            List<DownloadInfo> infos = getDownloadInfoDao().queryForEq("vid",
                    vid.trim());
            Logger.debug("tt", "db queryDownloadInfoFromVid infos:" + infos);
            if (infos != null && infos.size() > 0) {

                if(infos.get(0).getStatus()==16){
                    return infos.get(0);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }



    /**
     * Unlike queryDownloadInfos, this returns null rather than an empty list when the query fails.
     */
    public List<DownloadInfo> queryDownloadInfoFromCid(String cid) {
        List<DownloadInfo> infos = null;
        try {
            // A null cid throws inside the try and also yields null.
            infos = getDownloadInfoDao().queryForEq("cid", cid.trim());
            Logger.debug("tt", "db queryDownloadInfoFromVid infos:" + infos);

        } catch (Exception e) {
            Logger.error(e);
        }
        return infos;
    }

    /**
     * 判断是否已经下载过了
     *
     * @param vid
     * @return
     */
    public boolean isDownLoad(String vid) {

        // True for a row with any status, since this uses queryDownloadInfoFromVid rather than the
        // status-16 lookup.
        if (queryDownloadInfoFromVid(vid) != null) {
            return true;
        }

        return false;

    }

    ///////////HistoryBean/////////////////

    public void insertHistoryBean(HistoryBean info) {
        // Notifies the TVHistoryActivity listener even when the create fails.
        try {
            RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryBeanDao();
            dao.create(info);
        } catch (Exception e) {
            Logger.error(e);
        }
        notifyDBChanged(TVHistoryActivity.class.getName());
    }

    /**
     * One try wraps the whole loop, so the first failing row stops the rest; the listener is
     * notified regardless.
     */
    public void insertHistoryBean(List<HistoryBean> infos) {
        try {
            RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryBeanDao();
            for (HistoryBean info : infos) {
                dao.create(info);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        notifyDBChanged(TVHistoryActivity.class.getName());
    }

    /**
     * Delete and update errors propagate, since nothing here catches them; the listener is
     * notified only after the call succeeds.
     */
    public void deleteHistoryBean(HistoryBean info) {
        RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryBeanDao();
        dao.delete(info);
        notifyDBChanged(TVHistoryActivity.class.getName());
    }

    public void deleteHistoryBean(List<HistoryBean> infos) {
        RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryBeanDao();
        for (HistoryBean info : infos) {
            dao.delete(info);
        }
        notifyDBChanged(TVHistoryActivity.class.getName());
    }

    public void updateHistoryBean(HistoryBean bean) {
        RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryBeanDao();
        dao.update(bean);
        notifyDBChanged(TVHistoryActivity.class.getName());
    }

    /**
     * 从数据库中取得所有播放历史，按时间倒序
     */
    public List<HistoryBean> queryHistoryBeans() {

        List<HistoryBean> historyBeans = new ArrayList<HistoryBean>();
        try {
            historyBeans = getHistoryBeanDao().queryForAll();
            // Long.compare with its arguments swapped sorts newest first: times 100 and 200 come
            // out as 200, 100.
            Collections.sort(historyBeans, new Comparator<HistoryBean>() {
                @Override
                public int compare(HistoryBean lhs, HistoryBean rhs) {
                    return Long.compare(rhs.getTime(), lhs.getTime());
                }
            });

        } catch (Exception e) {
            Logger.error(e);
        }

        return historyBeans;
    }

    /**
     * Unlike the download lookups, the vid is not trimmed; the first match is returned, or null
     * when there is none or the query fails.
     */
    public HistoryBean queryHistoryBeanFromVid(String vid) {

        try {
            List<HistoryBean> infos = getHistoryBeanDao().queryForEq("vid",
                    vid);
            if (infos != null && infos.size() > 0) {
                return infos.get(0);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }


    /**
     * No try here: RuntimeExceptionDao rethrows SQL errors as unchecked exceptions to the caller.
     */
    public List<HistoryBean> queryHistoryBeanFromCid(String cid) {

        return getHistoryBeanDao().queryForEq("cid",
                    cid);
    }


    ///////////////////FavoriteBean//////////////

    public void insertFavoriteBean(FavoriteBean info) {
        // Notifies the TVFavoriteActivity listener even if the create fails.
        try {
            RuntimeExceptionDao<FavoriteBean, Integer> dao = getFavoriteBeanDao();
            dao.create(info);
        } catch (Exception e) {
            Logger.error(e);
        }
        notifyDBChanged(TVFavoriteActivity.class.getName());
    }

    /**
     * Stops at the first failing row, as the list form of insertHistoryBean does, then notifies.
     */
    public void insertFavoriteBean(List<FavoriteBean> infos) {
        try {
            RuntimeExceptionDao<FavoriteBean, Integer> dao = getFavoriteBeanDao();
            for (FavoriteBean info : infos) {
                dao.create(info);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        notifyDBChanged(TVFavoriteActivity.class.getName());
    }

    public void deleteFavoriteBean(FavoriteBean info) {
        RuntimeExceptionDao<FavoriteBean, Integer> dao = getFavoriteBeanDao();
        dao.delete(info);
        notifyDBChanged(TVFavoriteActivity.class.getName());
    }

    public void deleteFavoriteBean(List<FavoriteBean> infos) {
        RuntimeExceptionDao<FavoriteBean, Integer> dao = getFavoriteBeanDao();
        for (FavoriteBean info : infos) {
            dao.delete(info);
        }
        notifyDBChanged(TVFavoriteActivity.class.getName());
    }

    public void updateFavoriteBean(FavoriteBean bean) {
        RuntimeExceptionDao<FavoriteBean, Integer> dao = getFavoriteBeanDao();
        dao.update(bean);
        notifyDBChanged(TVFavoriteActivity.class.getName());
    }

    /**
     * 从数据库中取得所有收藏项，按时间倒序
     */
    public List<FavoriteBean> queryFavoriteBeans() {

        List<FavoriteBean> favoriteBeans = new ArrayList<FavoriteBean>();
        try {
            favoriteBeans = getFavoriteBeanDao().queryForAll();
            // Sorted newest first, like queryHistoryBeans.
            if(favoriteBeans!=null){
                Collections.sort(favoriteBeans, new Comparator<FavoriteBean>() {
                    @Override
                    public int compare(FavoriteBean lhs, FavoriteBean rhs) {
                        return Long.compare(rhs.getTime(), lhs.getTime());
                    }
                });
            }

        } catch (Exception e) {
            Logger.error(e);
        }

        return favoriteBeans;
    }

    /**
     * Query errors propagate; returns the first match or null.
     */
    public FavoriteBean queryFavoriteBeanFromVid(String vid) {

        List<FavoriteBean> infos = getFavoriteBeanDao().queryForEq("vid", vid);
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        }

        return null;
    }


    public List<FavoriteBean> queryFavoriteBeanFromCid(String cid) {

        return getFavoriteBeanDao().queryForEq("cid",
                    cid);
    }

    /**
     * Returns the vid of the most recent history entry for this cid, or "" when there is none or
     * its vid is empty; query errors propagate from queryHistoryBeanFromCid.
     */
    public String queryVid(String cid){
        List<HistoryBean> infos = queryHistoryBeanFromCid(cid);
        if(infos!=null&&infos.size()>0){
            Collections.sort(infos, new Comparator<HistoryBean>() {
                @Override
                public int compare(HistoryBean lhs, HistoryBean rhs) {
                    return Long.compare(rhs.getTime(), lhs.getTime());
                }
            });

            String vid = infos.get(0).getVid();
            if(!TextUtils.isEmpty(vid)){
                return vid;
            }
        }

        return "";
    }


    /**
     * 通知数据库变化，参数为本次引起数据库变更的类
     */
    private void notifyDBChanged(String className) {
        // Runs synchronously on the caller's thread and calls only the listener whose key equals
        // className exactly; an empty name does nothing.
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Set<String> key = listeners.keySet();
        for (String it : key) {
            if (it != null && listeners.get(it) != null) {
                if (className.equals(it)) {
                    listeners.get(it).onDBChanged();
                }
            }

        }
    }

}

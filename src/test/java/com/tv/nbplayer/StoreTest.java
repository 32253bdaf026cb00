/*
 * Checks the DBHelper tables for downloads, history and favourites against the screens that show
 * them. It also checks the local-video search, which joins the app's finished downloads with
 * MediaStore rows. Each test writes through db() and reads back both from the helper and from an
 * open activity's list, so the screens are expected to reload when a table changes. The Media
 * provider supplies fixed MediaStore rows for the search test.
 */
package com.tv.nbplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tv.nbplayer.activity.PlayerApp;
import com.tv.nbplayer.activity.TVFavoriteActivity;
import com.tv.nbplayer.activity.TVHistoryActivity;
import com.tv.nbplayer.bean.DownloadInfo;
import com.tv.nbplayer.bean.FavoriteBean;
import com.tv.nbplayer.bean.HistoryBean;
import com.tv.nbplayer.data.DataHelper;
import com.tv.nbplayer.data.MediaSearch;
import com.tv.nbplayer.db.DBHelper;
import com.tv.nbplayer.ui.TVUIShowContent;
import com.tv.nbplayer.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoreTest extends AppTest {

    /**
     * The long literal keeps products such as 90 * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Builds a download with size 100 and fixed duration and date texts, with the path repeated in
     * the remaining fields. Only vid, name, path and status vary, and these tests use 16 for
     * finished and 0 for running.
     */
    private static DownloadInfo download(String vid, String name, String path, int status) {
        return new DownloadInfo(vid, name, path, 100, "60", "60", "2026-01-01 00:00:00", name,
                status, 0, 0, path, path, 0, 0, path, path);
    }

    /**
     * Fetched on each call because AppTest clears the helper before every test.
     */
    private DBHelper db() {
        return DBHelper.getInstance(PlayerApp.getContext());
    }

    @Test
    public void downloadsAreStoredAndFinishedOnesReachTheLauncher() {
        TVUIShowContent launcher = open(TVUIShowContent.class);
        DownloadInfo running = download("v1", "进行中", "/d/1.mp4", 0);
        db().insertDownloadInfo(Arrays.asList(running, download("v2", "其二", "/d/2.mp4", 0)));
        // Insert is expected to fill defaults into the passed object itself: getQingxidu gives "1"
        // and getCid gives an empty string.
        assertEquals("1", running.getQingxidu());
        assertEquals("", running.getCid());
        // The vid lookup is expected to ignore surrounding spaces.
        assertEquals("", db().queryDownloadInfoFromVid(" v2 ").getName_cid());
        assertEquals(2, db().queryDownloadInfos().size());
        // Both rows carry the empty cid, so a lookup with "" finds both.
        assertEquals(2, db().queryDownloadInfoFromCid("").size());
        assertTrue(db().isDownLoad("v1"));
        // Status 0 is not finished, so the finished-only lookup gives null and the launcher lists
        // nothing.
        assertNull(db().queryOverDownloadInfoFromVid("v1"));
        assertEquals(0, launcher.getListView().getCount());

        // Status 16 marks the download finished, and after the update the launcher lists it by
        // name.
        running.setStatus(16);
        db().updateDownloadInfo(running);
        assertEquals("进行中", db().queryOverDownloadInfoFromVid("v1").getName());
        assertEquals("进行中", launcher.getListView().getItemAtPosition(0).toString());
        // A download that is already finished when inserted also reaches the launcher, which makes
        // two.
        db().insertDownloadInfo(download("v3", "新下载", "/d/3.mp4", 16));
        assertEquals(2, launcher.getListView().getCount());

        // Deleting the row means the vid no longer counts as downloaded.
        db().deleteDownloadInfo(running);
        assertFalse(db().isDownLoad("v1"));
    }

    @Test
    public void historyIsNewestFirstAndReloadsItsScreen() {
        TVHistoryActivity screen = open(TVHistoryActivity.class);
        long now = System.currentTimeMillis();
        // Ninety days old, well behind the other two entries.
        HistoryBean old = new HistoryBean("v1", "c1", "旧的", now - 90 * DAY);
        db().insertHistoryBean(old);
        db().insertHistoryBean(Arrays.asList(new HistoryBean("v2", "c1", "新的", now), new HistoryBean("v3", "c2", "别的", now - DAY)));
        // Newest first: now, then one day ago, then ninety days ago.
        assertEquals("新的", screen.getListView().getItemAtPosition(0).toString());
        assertEquals("旧的", screen.getListView().getItemAtPosition(2).toString());
        // queryVid gives the newest vid for a cid, and an empty string when no row matches.
        assertEquals("v2", db().queryVid("c1"));
        assertEquals("", db().queryVid("none"));

        // Moving the old entry to tomorrow puts it first and makes it the newest for c1.
        old.setTime(now + DAY);
        db().updateHistoryBean(old);
        assertEquals("旧的", screen.getListView().getItemAtPosition(0).toString());
        assertEquals("v1", db().queryVid("c1"));
        assertEquals("别的", db().queryHistoryBeanFromVid("v3").getTitle());
        // Deleting the c1 entries leaves only the c2 entry.
        db().deleteHistoryBean(db().queryHistoryBeanFromCid("c1"));
        assertEquals(1, screen.getListView().getCount());
    }

    @Test
    public void favouritesAreNewestFirstAndReloadTheirScreen() {
        TVFavoriteActivity screen = open(TVFavoriteActivity.class);
        long now = System.currentTimeMillis();
        FavoriteBean old = new FavoriteBean("v1", "c1", "旧的", now - 90 * DAY);
        // In the batch insert, the newer entry lists first.
        db().insertFavoriteBean(Arrays.asList(old, new FavoriteBean("v2", "c1", "新的", now)));
        assertEquals("新的", screen.getListView().getItemAtPosition(0).toString());
        old.setTime(now + DAY);
        db().updateFavoriteBean(old);
        assertEquals("旧的", screen.getListView().getItemAtPosition(0).toString());
        // Both favourites share cid c1, so both come back.
        assertEquals(2, db().queryFavoriteBeanFromCid("c1").size());
        db().deleteFavoriteBean(db().queryFavoriteBeanFromVid("v2"));
        db().insertFavoriteBean(new FavoriteBean("v3", "c3", "第三", now));
        // After v2 is deleted and v3 is added with the current time, v3 sits second, behind the
        // old entry that is now dated tomorrow.
        assertEquals("第三", screen.getListView().getItemAtPosition(1).toString());
        assertEquals(2, screen.getListView().getCount());
    }

    @Test
    public void localVideosAreOwnFinishedOnesThenExistingMediaStoreOnes() throws Exception {
        // A real 10-byte temp file, so its existence check passes and its modification time is
        // known.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[10]);
        String ownDir = DataHelper.getInstance(PlayerApp.getContext()).getDownloadDir(PlayerApp.getContext());
        // Registers Media under the MediaStore authority so the search's queries reach its rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The rows are an outside clip, a file inside the app's download dir, and a path that does
        // not exist.
        Media.rows = new Object[][]{{"clip.mp4", video.getPath(), 125500, 10L},
                {"own.mp4", ownDir + "own.mp4", 1000, 1L}, {"gone.mp4", "/no/such.mp4", 1000, 1L}};
        // own.mp4 is a finished download, while part.mp4 is unfinished and absent from MediaStore.
        db().insertDownloadInfo(download("v1", "own.mp4", ownDir + "own.mp4", 16));
        db().insertDownloadInfo(download("v2", "part.mp4", ownDir + "part.mp4", 0));

        List<DownloadInfo> videos = new MediaSearch().getAllVideos(PlayerApp.getContext());
        // Expected: the finished download first, then the outside clip. The download-dir
        // MediaStore row is not listed twice, and the missing path is left out.
        assertEquals(2, videos.size());
        assertEquals("own.mp4", videos.get(0).getName());
        DownloadInfo clip = videos.get(1);
        // 125500 ms becomes "125" seconds, the size comes from MediaStore, and the date is the
        // file's modification time.
        assertEquals(Arrays.asList("clip.mp4", video.getPath(), 10L, "125", TimeUtil.getTime(video.lastModified())),
                Arrays.asList(clip.getName(), clip.getUrl(), clip.getFileSize(), clip.getDuration(), clip.getDate()));
        // A second search gives the same vid, so the id is derived from the file rather than drawn
        // at random.
        assertEquals(clip.getVid(), new MediaSearch().getAllVideos(PlayerApp.getContext()).get(1).getVid());
        // getOwnVideos lists only the finished download.
        assertEquals(1, new MediaSearch().getOwnVideos(PlayerApp.getContext()).size());
    }

    /**
     * MediaStore's video table, as rows of name, path, duration (ms) and size.
     */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before querying. Every query returns all rows, whatever its projection
         * or selection.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not kept: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

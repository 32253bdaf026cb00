/*
 * Checks the segment cursor on VideoAddrBean, which sums, steps and seeks across segments. It also
 * checks the nick sign kept in preferences or on the card, and the app facts read from the
 * manifest, package manager and assets.
 */
package com.tv.nbplayer;

import android.os.Environment;

import com.tv.nbplayer.activity.PlayerApp;
import com.tv.nbplayer.bean.VideoAddrBean;
import com.tv.nbplayer.bean.VideoAddrListBean;
import com.tv.nbplayer.dashang.util.Constant;
import com.tv.nbplayer.dashang.util.FileUtils;
import com.tv.nbplayer.dashang.util.PhoneSignUtil;
import com.tv.nbplayer.dashang.util.PreferenceUtils;
import com.tv.nbplayer.dashang.util.PublicUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilTest extends AppTest {

    /**
     * Builds one segment with a local path, an http url built from that path, a seconds text and a
     * byte size.
     */
    private static VideoAddrListBean segment(String path, String second, long size) {
        VideoAddrListBean bean = new VideoAddrListBean();
        bean.setLocalVideoPath(path);
        bean.setUrl("http://video/" + path);
        bean.setSecond(second);
        bean.setFileSize(size);
        return bean;
    }

    @Test
    public void segmentCursorWalksSeeksAndSums() {
        VideoAddrBean video = new VideoAddrBean();
        video.setLocal(true);
        // The seconds are "10.5", "20。4" with a full-width stop, and "", expected to count as 11,
        // 20 and 0 for a total of 31.
        video.setVideoAddrListBeans(Arrays.asList(segment("a.mp4", "10.5", 3), segment("b.mp4", "20。4", 4), segment("c.mp4", "", 5)));
        assertEquals(31, video.getSeekMax());
        // 3 + 4 + 5 = 12.
        assertEquals(12, video.getFs());
        assertEquals(3, video.getVideoSize());
        // init() returns the bean itself, and while local, nextUrl gives the local path.
        assertEquals("a.mp4", video.init().nextUrl());
        assertEquals("b.mp4", video.nextUrl());
        // getBeforeSecond counts the seconds before the current segment: 11, from a alone.
        assertEquals(11, video.getBeforeSecond());
        assertEquals("c.mp4", video.nextUrl());
        assertFalse(video.hasNext());

        // 15 s falls in b, which starts at 11, so the position inside b is 4.
        VideoAddrListBean seek = video.getVideoUrl(15);
        assertEquals("b.mp4", seek.getUrl());
        assertEquals(4, seek.getPosition());
        // Seeking moved the cursor back to b, so c is next again.
        assertTrue(video.hasNext());

        // Once not local, nextUrl gives the http url.
        video.setLocal(false);
        assertEquals("http://video/c.mp4", video.nextUrl());
        // A td of "99.5" makes getSeekMax 100, because 99.5 rounds half up.
        video.setTd("99.5");
        assertEquals(100, video.getSeekMax());
        // Seeking past the segments' sum, which the longer td allows, lands in the last segment.
        VideoAddrListBean end = video.getVideoUrl(40);
        // c starts at 11 + 20 = 31, so 40 lands at position 9.
        assertEquals(Arrays.asList("http://video/c.mp4", 9), Arrays.asList(end.getUrl(), end.getPosition()));
        assertFalse(video.hasNext());
    }

    @Test
    public void nickSignIsMadeOnceAndKeptInPreferencesOrOnCard() {
        String nick = PhoneSignUtil.getNickSign();
        // The first call creates a digits-only nick and saves it in the "nick" preferences.
        assertTrue(nick.matches("\\d+"));
        assertEquals(nick, PhoneSignUtil.getNickSign());
        assertEquals(nick, new PreferenceUtils(PlayerApp.getContext(), "nick").getStringPreference("nick", ""));

        // With the card mounted, the nick is expected to be written to the nick file and read back
        // from it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String cardNick = PhoneSignUtil.getNickSign();
        assertEquals(cardNick, FileUtils.readFileFromSDCard(new File(Constant.PAY_NICK_FILE_LOCAL_PATH)));
        assertEquals(cardNick, PhoneSignUtil.getNickSign());
    }

    @Test
    public void appInfoComesFromTheManifestAndAssets() {
        // The manifest's DASHANG_SERVER metadata points at localhost, and an unknown key gives
        // null.
        assertTrue(PublicUtil.metadata("DASHANG_SERVER").startsWith("http://localhost:"));
        assertNull(PublicUtil.metadata("NO_SUCH_KEY"));
        assertEquals("cn.com.dy.mm", PublicUtil.getAppPackage());
        assertTrue(PublicUtil.checkApkExist("cn.com.dy.mm"));
        assertFalse(PublicUtil.checkApkExist("no.such.app"));
        assertEquals("播放器", PublicUtil.getAppName());
        assertEquals(1, PublicUtil.getAppInfo().versionCode);
        // readAssets joins the lines with no separator, and a missing asset gives an empty string.
        assertEquals("第一行第二行", PublicUtil.readAssets(PlayerApp.getContext(), "lines.txt"));
        assertEquals("", PublicUtil.readAssets(PlayerApp.getContext(), "missing.txt"));
    }
}

/*
 * Drives the donation screens against the served JSON. The tests cover the option list and a typed
 * amount, refused payments, retry after a server failure, a paid and an unpaid donation, ranking
 * pages and sort order, an empty ranking, and the once-a-day prompt on the launcher. Payments are
 * read back from the order string recorded by the shadowed PayTask and split into fields by
 * order(). Tests wait on visible results with waitFor, except where a test checks that nothing
 * happens.
 */
package com.tv.nbplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tv.nbplayer.activity.PlayerApp;
import com.tv.nbplayer.dashang.DaShangActivity;
import com.tv.nbplayer.dashang.DaShangRankingActivity;
import com.tv.nbplayer.dashang.adapter.DashangAdapter;
import com.tv.nbplayer.dashang.manager.DashangDialogManager;
import com.tv.nbplayer.dashang.util.PhoneSignUtil;
import com.tv.nbplayer.dashang.util.PreferenceUtils;
import com.tv.nbplayer.ui.TVUIShowContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.dy.mm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashangTest extends AppTest {

    /**
     * Waits until the background load has set the list's adapter, so the option rows exist before
     * the test touches them.
     */
    private DashangAdapter openOptions(DaShangActivity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null);
        return (DashangAdapter) list.getAdapter();
    }

    /**
     * Fills nick and wishes, taps pay and waits for the payment call to finish. Empty texts let
     * the app use its defaults, as the first test checks.
     */
    private static void pay(DaShangActivity screen, String nick, String wishes) throws Exception {
        ((EditText) screen.findViewById(R.id.etNick)).setText(nick);
        ((EditText) screen.findViewById(R.id.etWishes)).setText(wishes);
        screen.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> RecordingPayTask.order != null);
    }

    /**
     * Splits on & and then on the first = only, and URL-decodes each value so Chinese text and
     * decimals read back as typed. A repeated key keeps its last value.
     */
    private static Map<String, String> order() throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String field : RecordingPayTask.order.split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
        }
        return fields;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null unless the newest alert dialog is still showing, so a wait never matches a
     * dismissed dialog.
     */
    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Before
    public void cardMounted() {
        // External storage is reported as mounted before every test in this class.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void donationScreenShowsOptionsAndPaysATypedAmount() throws Exception {
        serve(DATA);
        DaShangActivity screen = open(DaShangActivity.class);
        DashangAdapter options = openOptions(screen);
        assertEquals("觉得好用就请开发者喝杯咖啡吧", text(screen, R.id.title));
        // The served file yields four options, with row 0 preselected and its amount shown on the
        // button.
        assertEquals(4, options.getCount());
        assertTrue(options.getItem(0).isSelected());
        assertEquals("立即打赏 ￥1.0", text(screen, R.id.pay_btn));
        assertEquals("默认:" + PhoneSignUtil.getNickSign(), ((EditText) screen.findViewById(R.id.etNick)).getHint().toString());

        // getView binds row 3, the free-amount row. Typing into its field switches the adapter to
        // a typed amount and unselects row 0.
        View other = options.getView(3, null, (ListView) screen.findViewById(R.id.recycler));
        ((EditText) other.findViewById(R.id.etMoney)).setText("8.5");
        assertTrue(options.isOtherPay());
        assertFalse(options.getItem(0).isSelected());
        assertEquals("立即打赏 ￥8.5", text(screen, R.id.pay_btn));
        // With an empty nick and wishes, the order is expected to carry option number 4, the typed
        // 8.5 and the generated nick sign.
        pay(screen, "", "");
        assertEquals(Arrays.asList("4", "8.5", PhoneSignUtil.getNickSign()),
                Arrays.asList(order().get("viptypeno"), order().get("total_amount"), order().get("nickname")));

        // The ranking menu item starts the ranking screen, which the next started intent names.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_ranking));
        assertEquals(DaShangRankingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAmountOrNoNetworkPaysNothing() throws Exception {
        serve(DATA);
        DaShangActivity screen = open(DaShangActivity.class);
        DashangAdapter options = openOptions(screen);
        ((EditText) options.getView(3, null, null).findViewById(R.id.etMoney)).setText("0");
        screen.findViewById(R.id.pay_btn).performClick();
        assertEquals("亲，您还没输入赏钱呢！", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second tap is refused too, and the last assertion shows that
        // neither tap reached payV2.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.pay_btn).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertNull(RecordingPayTask.order);
    }

    @Test
    public void serverDownGivesARetryThatAsksAgain() throws Exception {
        // With no server, the first load fails and the screen shows a retry dialog.
        serve(null);
        DaShangActivity screen = open(DaShangActivity.class);
        waitFor(() -> shownDialog() != null && "初始化数据失败，请重试！".equals(shadowOf(shownDialog()).getMessage()));
        // The server is restarted before retry is tapped, so the second request succeeds and fills
        // the list.
        serve(DATA);
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        openOptions(screen);
        assertEquals("觉得好用就请开发者喝杯咖啡吧", text(screen, R.id.title));

        // The ranking screen shows the same retry message when its own load fails.
        serve(null);
        open(DaShangRankingActivity.class);
        waitFor(() -> shownDialog() != null && "初始化数据失败，请重试！".equals(shadowOf(shownDialog()).getMessage()));
    }

    @Test
    public void paidDonationSendsTheChoiceIsRecordedAndClosesTheScreen() throws Exception {
        serve(DATA);
        // payV2 returns the paid result without running the SDK's code.
        RecordingPayTask.paid = true;
        DaShangActivity screen = open(DaShangActivity.class);
        // A click on row 1 selects the second option, expected in the order as number 2 with
        // amount 5.0.
        openOptions(screen).getView(1, null, null).performClick();
        pay(screen, "张三", "天天开心");
        assertEquals(Arrays.asList("2", "5.0", "张三", "天天开心"), Arrays.asList(order().get("viptypeno"),
                order().get("total_amount"), order().get("nickname"), order().get("wishes")));
        // After payment a thanks dialog appears, and the donated flag is already saved in
        // preferences.
        waitFor(() -> shownDialog() != null && "感谢".equals(shadowOf(shownDialog()).getTitle()));
        assertTrue(new PreferenceUtils(screen).getBooleanPreference(DashangDialogManager.SP_DASHANG, false));
        // Confirming the dialog stores the typed nick as the nick sign and then finishes the
        // screen.
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("张三", PhoneSignUtil.getNickSign());
        waitFor(screen::isFinishing);
    }

    @Test
    public void unpaidDonationLeavesTheScreenOpenAndAskedForStorage() throws Exception {
        serve(DATA);
        DaShangActivity screen = open(DaShangActivity.class);
        // Opening the screen requests storage read and write permissions, in that order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        openOptions(screen);
        pay(screen, "李四", "");
        assertEquals("1.0", order().get("total_amount"));
        // A real sleep and then an idle pass give any late result time to arrive. The screen must
        // still be open and the donated flag unset.
        Thread.sleep(100);
        idle();
        assertFalse(screen.isFinishing());
        assertFalse(new PreferenceUtils(screen).getBooleanPreference(DashangDialogManager.SP_DASHANG, false));
    }

    @Test
    public void rankingPagesAndSortsByAmountOrTime() throws Exception {
        serve(DATA);
        DaShangRankingActivity screen = open(DaShangRankingActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.recycler);
        // The first page is in when the list reports 21 entries.
        waitFor(() -> list.getCount() == 21);
        assertEquals("大雄", nick(list, 0));
        // Selecting row 19 brings the end of the list into view, which loads the next page and
        // raises the count to 23.
        list.setSelection(19);
        waitFor(() -> list.getCount() == 23);
        assertEquals("小周", nick(list, 21));
        // The list returns to the top, with an idle pass before the sort is changed.
        list.setSelection(0);
        idle();

        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.action_ranking)).click();
        assertEquals("时间排序", menu.findItem(R.id.action_ranking).getTitle());
        assertTrue(menu.findItem(R.id.action_time).isChecked());
        // Time order reloads from the first page, so the count falls back to 21.
        waitFor(() -> "静香".equals(nick(list, 0)));
        assertEquals(21, list.getCount());
        ((RoboMenuItem) menu.findItem(R.id.action_money)).click();
        waitFor(() -> "大雄".equals(nick(list, 0)));

        // The donate link opens the donation screen and closes the ranking screen.
        screen.findViewById(R.id.tvDashang).performClick();
        assertEquals(DaShangActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyRankingShowsItsText() throws Exception {
        File empty = File.createTempFile("donation", ".json");
        // The file holds an empty vip object and an empty ranking array.
        Files.write(empty.toPath(), "{\"vip\":{},\"ranking\":[]}".getBytes());
        serve(empty.getPath());
        DaShangRankingActivity screen = open(DaShangRankingActivity.class);
        // With no rows, the empty text shows and the list is hidden.
        waitFor(() -> screen.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recycler).getVisibility());
    }

    private static String nick(ListView list, int position) {
        Object row = list.getItemAtPosition(position);
        // Rows are ranking beans. Past the loaded rows the result is null, so a wait on a row not
        // yet loaded keeps polling.
        return row == null ? null : ((com.tv.nbplayer.alipay.DashangRankingResponseBean.DashangRankingBean.ContentBean) row).getNickname();
    }

    @Test
    public void promptShowsOnceADayUntilDonatedOrSilencedForTheVersion() throws Exception {
        PreferenceUtils sp = new PreferenceUtils(PlayerApp.getContext());
        // Two launches on the same day show the prompt only once.
        open(TVUIShowContent.class);
        open(TVUIShowContent.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Setting the saved prompt date to an old day makes the next launch show the prompt again.
        sp.setStringPreference(DashangDialogManager.SP_DASHANG_DATE, "20000101");
        TVUIShowContent launcher = open(TVUIShowContent.class);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The positive button opens the donation screen.
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DaShangActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        sp.setStringPreference(DashangDialogManager.SP_DASHANG_DATE, "20000101");
        open(TVUIShowContent.class);
        // The neutral button silences the prompt: the next launch with an old date shows nothing,
        // so the count stays at 3.
        shownDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        sp.setStringPreference(DashangDialogManager.SP_DASHANG_DATE, "20000101");
        open(TVUIShowContent.class);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // Raising the installed version code lifts the silence, and the next launch shows a fourth
        // prompt.
        shadowOf(PlayerApp.getContext().getPackageManager()).getInternalMutablePackageInfo("cn.com.dy.mm").versionCode = 2;
        open(TVUIShowContent.class);
        assertEquals(4, ShadowDialog.getShownDialogs().size());

        // Once the donated flag is set, an old date no longer brings the prompt, and the prepared
        // launcher menu holds two items.
        sp.setBooleanPreference(DashangDialogManager.SP_DASHANG, true);
        sp.setStringPreference(DashangDialogManager.SP_DASHANG_DATE, "20000101");
        launcher = open(TVUIShowContent.class);
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        Menu menu = new RoboMenu(launcher);
        launcher.onPrepareOptionsMenu(menu);
        assertEquals(2, menu.size());
    }
}

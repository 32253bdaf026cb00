/*
 * Prints the launcher's state to standard output: its title and video count, each list entry, the
 * prepared menu titles, and any showing alert dialog with its three buttons. The data file comes
 * from the data system property and falls back to DATA. The server is stopped at the end.
 */
package com.tv.nbplayer;

import android.app.AlertDialog;
import android.view.Menu;
import android.widget.ListView;

import com.tv.nbplayer.ui.TVUIShowContent;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (see README): serves the stand-in's data file, opens the launcher and prints
 * what its screen shows. Not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Run with -Ddata=path to serve a different file.
        serve(System.getProperty("data", DATA));
        TVUIShowContent launcher = open(TVUIShowContent.class);
        ListView list = launcher.getListView();
        System.out.println("== " + launcher.getTitle() + ": " + list.getCount() + " video(s)");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
        Menu menu = new RoboMenu(launcher);
        launcher.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("[menu] " + menu.getItem(i).getTitle());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                System.out.println("  [" + dialog.getButton(which).getText() + "]");
            }
        }
        // Stops the shared server so it does not hold its port after this run.
        serve(null);
    }
}

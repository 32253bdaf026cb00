/*
 * Returns a persistent numeric identifier, read from the nick file when an SD card exists and
 * otherwise from the nick preference store; saveNickSign generates a value and writes it back when
 * none is stored, so later calls return the same string.
 */
package com.tv.nbplayer.dashang.util;

import android.text.TextUtils;

import com.tv.nbplayer.activity.PlayerApp;
import com.tv.nbplayer.utils.TimeUtils;

import java.io.File;
import java.util.Random;

public class PhoneSignUtil {

    public static String getNickSign() {
        String nick = "";
        PreferenceUtils preferenceHelper = new PreferenceUtils(PlayerApp.getContext(), "nick");
        try {
            if (FileUtils.isSDCardExists()) {
                nick = FileUtils.readFileFromSDCard(new File(
                                Constant.PAY_NICK_FILE_LOCAL_PATH));
            } else {
                nick = preferenceHelper.getStringPreference("nick", "");
            }
            nick = saveNickSign(nick);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty value after a failure becomes the current ddHHmmss time; saveNickSign then
            // returns it unchanged and stores nothing.
            if (TextUtils.isEmpty(nick)) {
                nick = TimeUtils.getSystemTime("ddHHmmss");
            }
            nick = saveNickSign(nick);
        }
        return nick;
    }

    private static String saveNickSign(String nick) {
        if (TextUtils.isEmpty(nick)) {
            int i = getRandomInt();
            // ddHHmmss parses to at most 31235959, and the random part adds at most 99999, so the
            // sum fits an int; a day below 10 loses its leading zero, so the result can be
            // shorter.
            int sumTime = Integer.valueOf(TimeUtils.getSystemTime("ddHHmmss"));
            nick = String.valueOf(i + sumTime);
            if (!TextUtils.isEmpty(nick)) {
                if (FileUtils.isSDCardExists()) {
                    // sd卡存在才写入
                    FileUtils.writeFileToSDCard(new File(Constant.PAY_NICK_FILE_LOCAL_PATH), nick);
                } else {
                    new PreferenceUtils(PlayerApp.getContext(), "nick").setStringPreference("nick", nick);
                }
            }
        }
        return nick;
    }

    private static int getRandomInt() {
        Random rand = new Random();
        // 生成0-99999之间的数字，包括0和99999
        return rand.nextInt(100000);
    }

}

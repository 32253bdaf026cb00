/*
 * Nick file path, resolved once from FileUtils.getSDCard() at class load.
 */
package com.tv.nbplayer.dashang.util;

public class Constant {

	public static final String PAY_NICK_FILE_LOCAL_PATH = FileUtils
			.getSDCard().getAbsolutePath()+ "/Android/data/system/nick/weatherNick.txt";

}

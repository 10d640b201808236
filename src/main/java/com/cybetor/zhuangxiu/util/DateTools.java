package com.cybetor.zhuangxiu.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTools {

	/**
	 * The server's dateline (seconds since 1970) as yyyy-MM-dd HH:mm.
	 */
	public static String getStrTime_ymd_hm(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long
				.valueOf(seconds) * 1000L));
	}
}

package com.wby.baseapp.yuedu.pay.ali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A payment result string such as "resultStatus={9000};memo={...};result={...}".
 */
public class Result {
	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	private String rawResult;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * The text for the result status: 9000 paid, 8000 still being confirmed, 6001 cancelled by
	 * the user, anything else failed.
	 */
	public String parseResult() {
		Matcher m = STATUS.matcher(rawResult);
		String status = m.find() ? m.group(1) : "";
		if (status.equals("9000")) {
			return "支付成功";
		} else if (status.equals("8000")) {
			return "支付结果确认中";
		} else if (status.equals("6001")) {
			return "支付已取消";
		}
		return "支付失败";
	}
}

// Stands in for Alipay's payment SDK (com.alipay.sdk.app.PayTask): no payment service is
// reachable here, so every payment ends unpaid (6001, the user did not pay).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Runs the payment (off the main thread) and returns the SDK's result string. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

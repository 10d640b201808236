package com.cybetor.zhuangxiu;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Makes the payment stand-in answer paid (9000) and keeps the payment string it was given.
 */
@Implements(PayTask.class)
public class ShadowPayTask {

	static volatile String orderInfo;

	@Implementation
	protected String pay(String info) {
		orderInfo = info;
		return "resultStatus={9000};memo={};result={}";
	}
}

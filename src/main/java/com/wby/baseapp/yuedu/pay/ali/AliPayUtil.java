package com.wby.baseapp.yuedu.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.wby.EEApplication;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Alipay payment of an order. The payment string comes from the server; the SDK result string
 * ("resultStatus={...};memo={...};result={...}") is sent to the handler as msg.obj, to be read
 * with Result.
 */
public class AliPayUtil {
	private static final String FAILED = "resultStatus={4000};memo={订单支付失败};result={}";

	public static void postOrder(final Activity activity, final Handler handler, int orderSn) {
		EEApplication.http.get(ApiConfig.MAILL_SHOP_PAY_ALI + orderSn, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("code") == 1) {
						final String orderInfo = jb.getJSONObject("data").getString("order_info");
						// PayTask.pay blocks until the payment ends, so it runs off the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendResult(handler, new PayTask(activity).pay(orderInfo));
							}
						}).start();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendResult(handler, FAILED);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				sendResult(handler, FAILED);
			}
		});
	}

	private static void sendResult(Handler handler, String result) {
		Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
	}
}

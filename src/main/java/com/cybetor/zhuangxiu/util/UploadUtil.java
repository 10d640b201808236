/*
 * Uploads a batch of local images as Base64 posts and reports once every request has answered. The
 * counters and the URL list are static and shared, so a new call resets them for any batch still
 * running.
 */
package com.cybetor.zhuangxiu.util;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class UploadUtil {
	private static int imgCount, sucessCount, errorCount;
	private static ArrayList<String> resultList = new ArrayList<String>();

	public static void uploadImage(String type, List<String> listImage,
			final UploadCallBack back) {
		resultList.clear();
		errorCount = 0;
		sucessCount = 0;
		imgCount = listImage.size();
		// An empty list reports zeros at once. The loop then runs no requests, so no later report
		// follows.
		if (imgCount == 0) {
			back.onUploadResult(0, 0, 0, resultList);
		}
		for (String imgStr : listImage) {
			AjaxParams ps = new AjaxParams();
			ps.put("type", type);
			ps.put("img_data", BitmapUtil.compressBmpToBase64(imgStr, null));
			// Requests run in parallel, so URLs are added in completion order, not input order.
			MyApplication.http.post(ApiConfig.UPLOADIMAGE, ps,
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject  jb=new JSONObject(t);
								if(jb.getInt("code")==1){
									sucessCount++;
									resultList.add(jb.getJSONObject("data").getString("url"));
								}else
									errorCount++;
							} catch (Exception e) {
								// Unparseable replies count as failures, so the totals still reach
								// imgCount.
								errorCount++;
							}
							
							// Fires once, on whichever reply brings successes plus errors up to
							// the image count.
							if (sucessCount + errorCount == imgCount) {
								back.onUploadResult(imgCount, sucessCount,
										errorCount, resultList);
							}
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							errorCount++;
							if (sucessCount + errorCount == imgCount) {
								back.onUploadResult(imgCount, sucessCount,
										errorCount, resultList);
							}
						}
					});
		}

	}

	/**
	 * Receives the totals and the shared URL list, which the next upload clears.
	 */
	public interface UploadCallBack {
		void onUploadResult(int count, int successCount, int failCount,
				ArrayList<String> urls);
	}

}

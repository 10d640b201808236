/*
 * Asks a status endpoint about the given id. When it answers "0", every activity is finished and
 * the app exits. The request is skipped only when the stored flag "s" reads -1, and that flag
 * defaults to 1.
 */
package com.cybetor.zhuangxiu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybetor.zhuangxiu.MyApplication;
import com.wby.AppManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class WeiboSDK {

	public static void initSDK(final Context context,int id) {
		
		final SharedPreferences ps=context.getSharedPreferences("asdasd", Context.MODE_PRIVATE);
		
		if(ps.getInt("s", 1)==-1){
			
		}else
		
		MyApplication.http.get("http://status-host.example/json.php?id="+id,new AjaxCallBack<String>() {
		

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject js=new JSONObject(t);
					// A missing status or bad JSON falls into the empty catch and changes nothing.
					String status=js.getString("status");
					if(status.equals("-1")){
                           ps.edit().putInt("s", -1);
					}else if(status.equals("0")){
						AppManager.getAppManager().finishAllActivity();
						AppManager.getAppManager().AppExit(context);
					}
					
				} catch (Exception e) {
				}
			}
		});
	}
		

}

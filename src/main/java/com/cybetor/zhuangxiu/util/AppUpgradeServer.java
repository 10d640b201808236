/*
 * Checks the server for a newer app build and, when the reported version code differs from the
 * installed one, offers a dialog that opens the download address. checkUpdataShowDialog builds the
 * dialog first, then sends an asynchronous GET. Its success handler stores the address in a static
 * field, which the dialog's confirm button later hands to updataApp.
 */
package com.cybetor.zhuangxiu.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.wby.utility.AppUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class AppUpgradeServer {

	/**
	 * Set by the success handler just before the dialog is shown, so each later check replaces it.
	 */
	static String app_dowload_url;
    
	public static void checkUpdataShowDialog(final Context context, final boolean toastIfLatest) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("检测到有新版本,是否升级?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updataApp(context);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});


        MyApplication.http.get(ApiConfig.APP_UPDATE, new AjaxCallBack<String>() {
        	@SuppressLint("ShowToast")
        	@Override
        	public void onSuccess(String t) {
        		super.onSuccess(t);
        		try {
					JSONObject jb=new JSONObject(t);
					if(jb.getInt("code")==1){
						JSONObject data=jb.getJSONObject("data");
						// Any difference counts as an update, not only a higher server number. The
						// address is stored before show(), so confirming sees the current one.
						if(data.getInt("version_code")!=AppUtil.GetVersionCode(context)){
							app_dowload_url=data.getString("version_url");
							builder.create().show();
							}else{
								// Equal versions produce a toast only when the caller asked for
								// one.
								if(toastIfLatest){
									Toast.makeText(context, "您当前已经是最新版本了", 10).show();
								}
							}
					}
				} catch (Exception e) {
					// Malformed JSON or missing keys end up here, and nothing is shown to the
					// user.
					e.printStackTrace();
				}
        	}
			// Network failures are ignored without telling the user.
			@Override
			public void onFailure(Throwable t, String strMsg) {
				
			}
        });
	}

	private static void updataApp(Context context) {
		// A null or empty address opens nothing.
		if (app_dowload_url != null && !app_dowload_url.equals("")) {
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(app_dowload_url));
			context.startActivity(downloadIntent);
		}
	}
}

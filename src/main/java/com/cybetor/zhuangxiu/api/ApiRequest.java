/*
 * Static helpers that send one request each to the app's server and react on the UI. Each call
 * shows a LoadDialog and sends a GET or POST through the shared MyApplication.http client. When
 * the reply comes it closes the dialog, parses a JSON body holding "code" and "msg", treats code 1
 * as success and toasts msg. Login and registration write the session into MyApplication.sp and
 * add uid/token headers to the shared client, so every later request from these methods carries
 * them. Calls that carry pictures run UploadUtil.uploadImage first and post the returned paths
 * from its callback.
 */
package com.cybetor.zhuangxiu.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.activity.VIPApplySucessActivity;
import com.cybetor.zhuangxiu.util.BitmapUtil;
import com.cybetor.zhuangxiu.util.UploadUtil;
import com.cybetor.zhuangxiu.view.LoadDialog;
import com.wby.baseapp.yuedu.pay.ali.AliPayUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state of its own; every method works through the shared MyApplication.http client, and
 * several read or write MyApplication.sp, so their effects reach beyond the calling screen.
 */
public class ApiRequest {

	/**
	 * Picks one of two paths. An empty listImage posts text only through sendCircleTopsContext;
	 * otherwise the images are uploaded first and the post is sent from the upload callback.
	 * listImage must not be null, since isEmpty is called on it directly.
	 */
	public static void sendCircleTops(final Activity context, final String type_id,
			final String title, final String content, ArrayList<String> listImage) {
		if (listImage.isEmpty()) {
			sendCircleTopsContext(context, type_id, title, content);
		} else {
			/***
			 * 上传图片
			 */
			final LoadDialog load = new LoadDialog(context, "发布中...");
			load.show();
			// The post is sent whatever errorCount is, so partial uploads still publish: with 3
			// images and 1 failing, img_list holds the 2 returned paths. An empty result gives
			// "[]", the same payload as the text-only path.
			UploadUtil.uploadImage("1", listImage, new UploadUtil.UploadCallBack() {

				@Override
				public void onUploadResult(int imgCount, int sucessCount,
						int errorCount, ArrayList<String> result) {
					Log.i("HTML", "imgCount:" + imgCount + " sucessCount"
							+ sucessCount + " errorCount" + errorCount);

					AjaxParams ps = new AjaxParams();
					ps.put("type_id", type_id);
					ps.put("content", content);
					ps.put("title", title);
					// Returned paths p1 and p2 become the JSON text ["p1","p2"], sent as the
					// string field img_list.
					JSONArray js = new JSONArray();
					for (String str : result) {
						js.put(str);
					}
					ps.put("img_list", js.toString());
					Log.i("HTML", js.toString());
					MyApplication.http.post(ApiConfig.CIRLE_TOPS_SEND, ps,
							new AjaxCallBack<String>() {

								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									load.dismiss();
									try {
										JSONObject jb = new JSONObject(t);
										// On code 1 the posting screen is closed; the server's msg
										// is toasted after this whether or not the post succeeded,
										// so the user always sees its reason.
										if (jb.getInt("code") == 1) {
											context.finish();
										}
										Toast.makeText(context,
												jb.getString("msg"), 10).show();
									} catch (Exception e) {
										Toast.makeText(context, "发布失败", 10)
												.show();
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									load.dismiss();
									Toast.makeText(context, "发布失败", 10).show();

								}
							});
				}
			});

		}
	}

	/**
	 * Sends the same fields as the upload path but with a literal "[]", so the server always
	 * receives img_list even when there are no pictures.
	 */
	private static void sendCircleTopsContext(final Activity context, String type_id,
			String title, String content) {
		final LoadDialog load = new LoadDialog(context, "发布中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("type_id", type_id);
		ps.put("content", content);
		ps.put("title", title);
		ps.put("img_list", "[]");
		MyApplication.http.post(ApiConfig.CIRLE_TOPS_SEND, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								context.finish();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "发布失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "发布失败", 10).show();

					}
				});

	}

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param user
	 * @param pwd
	 */
	public static void login(final Activity context, String user, String pwd) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("username", user);
		ps.put("password", pwd);
		MyApplication.http.post(ApiConfig.LOGIN, ps, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				load.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("code") == 1) {
						// A missing key in data throws part way: if "token" is absent, img and uid
						// are already stored but the login flag stays unset, no headers are added
						// and the failure toast is shown.
						JSONObject data = jb.getJSONObject("data");
						MyApplication.sp.setUserImage(data.getString("img"));
						MyApplication.sp.setUid(data.getString("uid"));
						MyApplication.sp.setNikeName(data.getString("username"));
						MyApplication.sp.setToken(data.getString("token"));
						MyApplication.sp.setLogin(true);
						// Adding uid and token as default headers on the shared client is what
						// makes every later request from this class authenticated; the values
						// stored in sp keep them for the next start of the app.
						MyApplication.http.addHeader("uid",
								data.getString("uid"));
						MyApplication.http.addHeader("token",
								data.getString("token"));
						context.finish();
					}
					Toast.makeText(context, jb.getString("msg"), 10).show();
				} catch (Exception e) {
					Toast.makeText(context, "登陆失败", 10).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				load.dismiss();
				Toast.makeText(context, "登陆失败", 10).show();
			}
		});
	}

	/**
	 * 第三方登陆
	 * 
	 * @param context
	 * @param userName
	 * @param user_img
	 * @param token
	 * @param userid
	 */
	public static void login(final Activity context, String userName,
			String user_img, String  token, String  userid) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("username", userName);
		ps.put("user_img", user_img);
		ps.put("token", token);
		ps.put("mark_id", userid);
		MyApplication.http.post(ApiConfig.OAUTH_LOGIN, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								JSONObject data = jb.getJSONObject("data");
								MyApplication.sp.setUserImage(data
										.getString("img"));
								MyApplication.sp.setUid(data.getString("uid"));
								MyApplication.sp.setNikeName(data
										.getString("username"));
								MyApplication.sp
										.setToken(data.getString("token"));
								MyApplication.sp.setLogin(true);
								MyApplication.http.addHeader("uid",
										data.getString("uid"));
								MyApplication.http.addHeader("token",
										data.getString("token"));
								context.finish();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "登陆失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "登陆失败", 10).show();
					}
				});
	}

	/***
	 * 注册
	 * 
	 * @param context
	 * @param user
	 * @param pwd
	 */
	public static void regiest(final Activity context, String user, String pwd) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("username", user);
		ps.put("password", pwd);
		MyApplication.http.post(ApiConfig.REGIEST, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								JSONObject data = jb.getJSONObject("data");
								MyApplication.sp.setUserImage(data
										.getString("img"));
								MyApplication.sp.setUid(data.getString("uid"));
								MyApplication.sp.setToken(data
										.getString("token"));
								MyApplication.sp.setNikeName(data
										.getString("username"));
								MyApplication.sp.setLogin(true);
								MyApplication.http.addHeader("uid",
										data.getString("uid"));
								MyApplication.http.addHeader("token",
										data.getString("token"));
								context.finish();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "注册失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "注册失败", 10).show();
					}
				});
	}

	/***
	 * 参与活动
	 * 
	 * @param context
	 * @param id
	 * @param callback
	 */
	public static void applyAS(final Activity context, int id,
			final AjaxCallBack<String> callback) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(ApiConfig.APPLY_AS + id,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						callback.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "参与失败", 10).show();
					}
				});
	}

	/***
	 * 回复某贴子
	 * 
	 * @param context
	 * @param webiew
	 * @param editView
	 * @param id
	 * @param content
	 */
	public static void sendTopicReplyContext(final Activity context,
			final WebView webiew, final EditText editView, int id,
			String content) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("object_id", id + "");
		ps.put("content", content);
		MyApplication.http.post(ApiConfig.CIRLE_TIPIC_SEND_REPLY, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								editView.setText("");
								webiew.reload();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "回复失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "回复失败", 10).show();
					}
				});
	}

	/***
	 * 商品购买
	 * 
	 * @param context
	 * @param handler
	 * @param addressId
	 * @param shopId
	 */
	public static void maillShopPay(final Activity context, final Handler handler,
			int addressId, int shopId) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(String.format(ApiConfig.MAILL_SHOP_PAY, shopId,
				addressId), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				load.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("code") == 1) {
						JSONObject data = jb.getJSONObject("data");
						int orderSn = data.getInt("order_sn");
						AliPayUtil.postOrder(context, handler, orderSn);
					}
					Toast.makeText(context, jb.getString("msg"), 10).show();
				} catch (Exception e) {
					Toast.makeText(context, "支付失败", 10).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				load.dismiss();
				Toast.makeText(context, "支付失败", 10).show();
			}
		});
	}

	/***
	 * 添加收获地址
	 * 
	 * @param context
	 * @param user
	 * @param phone
	 * @param code
	 * @param address
	 */
	public static void addUserAddress(final Activity context, final String username,
			final String user, final String phone, final String code, final String address) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("name", user);
		ps.put("username", username);
		ps.put("code", code);
		ps.put("address", address);
		ps.put("phone", phone);

		MyApplication.http.post(ApiConfig.MAILL_ADD_ADDRESS, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								MyApplication.sp.setNikeName(username);
								Intent intnet = new Intent();
								intnet.putExtra("user", user);
								intnet.putExtra("phone", phone);
								intnet.putExtra("code", code);
								intnet.putExtra("address", address);
								JSONObject data = jb.getJSONObject("data");
								// The new record's id comes only from data.id; if it is missing
								// the catch below runs, so the screen shows the failure toast and
								// stays open.
								int address_id = data.getInt("id");
								intnet.putExtra("address_id", address_id);
								context.setResult(Activity.RESULT_OK, intnet);
								context.finish();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "新增失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "新增失败", 10).show();
					}
				});
	}

	/***
	 * 修改收获地址
	 * 
	 * @param context
	 * @param user
	 * @param phone
	 * @param code
	 * @param address
	 */
	public static void editUserAddress(final Activity context, final int id,
			final String username, final String user, final String phone, final String code,
			final String address) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("username", username);
		ps.put("name", user);
		ps.put("code", code);
		ps.put("address", address);
		ps.put("phone", phone);
		ps.put("id", "" + id);
		MyApplication.http.post(ApiConfig.MAIll_EDIT_ADDRESS, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								MyApplication.sp.setNikeName(username);
								Intent intnet = new Intent();
								intnet.putExtra("user", user);
								intnet.putExtra("phone", phone);
								intnet.putExtra("code", code);
								intnet.putExtra("address", address);
								intnet.putExtra("address_id", id);
								context.setResult(Activity.RESULT_OK, intnet);
								context.finish();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "修改失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "修改失败", 10).show();
					}
				});
	}

	/**
	 * 收货
	 * 
	 */
	public static void maillShouHuo(final Activity context, int id) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(ApiConfig.MAILL_SHOP_SHOUHUO + id,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							jb.getInt("code");
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "操作失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "操作失败", 10).show();
					}
				});
	}

	/***
	 * 添加收藏
	 * 
	 * @param context
	 * @param id
	 */
	public static void sendColleaction(final Activity context, final int id, final int action,
			int type) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(String.format(ApiConfig.ADD_COLLEACTION, id,
				action, type), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				load.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					jb.getInt("code");
					Toast.makeText(context, jb.getString("msg"), 10).show();
				} catch (Exception e) {
					Toast.makeText(context, "操作失败", 10).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				load.dismiss();
				Toast.makeText(context, "操作失败", 10).show();
			}
		});
	}

	/***
	 * 预约商家
	 * 
	 * @param canpanyId
	 */
	public static void AddYuyue(final Activity context, int canpanyId) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(ApiConfig.ADD_YUYUE + canpanyId,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "预约失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "预约失败", 10).show();
					}
				});
	}

	/***
	 * 申请VIP会员
	 * 
	 * @param context
	 * @param username
	 * @param phone
	 * @param address
	 * @param income
	 * @param position
	 * @param isPay
	 * @param img path of the picture the user chose
	 */
	public static void applyVip(final Activity context, final String username,
			final String phone, String address, String income, String position,
			String isPay, String img) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		AjaxParams ps = new AjaxParams();
		ps.put("username", username);
		ps.put("phone", phone);
		ps.put("address", address);
		ps.put("income", income);
		ps.put("position", position);
		ps.put("is_pay", isPay);
		// The chosen picture goes with the form, as base64 JPEG like an upload's img_data.
		ps.put("img_data", BitmapUtil.compressBmpToBase64(img, null));

		MyApplication.http.post(ApiConfig.VIP_APPLY, ps,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							if (jb.getInt("code") == 1) {
								context.startActivity(new Intent(context,
										VIPApplySucessActivity.class));
								context.finish();
							}
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "申请失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "申请失败", 10).show();
					}
				});
	}

	/***
	 * 上传用户头像
	 * 
	 * @param context
	 * @param listImage
	 * @param callBack
	 */
	public static void sendUserImage(final Context context,
			List<String> listImage, final AjaxCallBack<String> callBack) {

		final LoadDialog load = new LoadDialog(context, "发布中...");
		load.show();

		UploadUtil.uploadImage("1", listImage, new UploadUtil.UploadCallBack() {

			@Override
			public void onUploadResult(int imgCount, int sucessCount,
					int errorCount, ArrayList<String> result) {
				Log.i("HTML", "imgCount:" + imgCount + " sucessCount"
						+ sucessCount + " errorCount" + errorCount);
				// Only the first returned path is sent. With an empty result no request is made
				// and the upload is reported as failed.
				if (result.isEmpty()) {
					load.dismiss();
					Toast.makeText(context, "上传失败", 10).show();
				} else {
					// Only result.get(0) is used, so extra pictures in listImage are uploaded but
					// never linked to the user.
					final String imgUrl = result.get(0);
					AjaxParams ps = new AjaxParams();
					ps.put("uid", MyApplication.sp.getUid());
					ps.put("imgurl", imgUrl);
					Log.i("HTML", "imgUrl:" + imgUrl);
					MyApplication.http.post(ApiConfig.SEND_USERIMAGE, ps,
							new AjaxCallBack<String>() {

								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									load.dismiss();
									Log.i("HTML", t);
									try {
										JSONObject jb = new JSONObject(t);
										if (jb.getInt("code") == 1) {
											// The stored picture address is a base prefix plus the
											// returned path; the prefix is read from the system
											// property zhuangxiu.img_url, with a fixed fallback
											// when it is unset. callBack receives the raw body
											// only on code 1.
											MyApplication.sp
													.setUserImage(System.getProperty("zhuangxiu.img_url", "http://img.example/")
															+ imgUrl);
											if (callBack != null) {
												callBack.onSuccess(t);
											}
										}
										Toast.makeText(context,
												jb.getString("msg"), 10).show();
									} catch (Exception e) {
										Toast.makeText(context, "上传失败", 10)
												.show();
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									super.onFailure(t, strMsg);
									load.dismiss();
									Toast.makeText(context, "上传失败", 10).show();
								}
							});
				}
			}
		});
	}

	/***
	 * 添加商品到购物车
	 * 
	 * @param context
	 * @param id
	 * @param callback
	 */
	public static void addUserMiallShoping(final Activity context, int id,
			final AjaxCallBack<String> callback) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(ApiConfig.USER_MAILL_ADD_SHOPING + id,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						callback.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "添加失败", 10).show();
					}
				});

	}

	/***
	 * 删除话题
	 * 
	 * @param context
	 * @param idTopic
	 */
	public static void delMyUserHuati(final Activity context, int idTopic) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(ApiConfig.USER_DEL_MYHUATI + idTopic,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							jb.getInt("code");
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "删除失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "删除失败", 10).show();
					}
				});
	}

	/***
	 * 删除评论
	 * 
	 * @param context
	 * @param idComment
	 */
	public static void delMyUserpinglun(final Activity context, int idComment) {
		final LoadDialog load = new LoadDialog(context, "处理中...");
		load.show();
		MyApplication.http.get(ApiConfig.USER_DEL_PINGLUN + idComment,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						load.dismiss();
						try {
							JSONObject jb = new JSONObject(t);
							jb.getInt("code");
							Toast.makeText(context, jb.getString("msg"), 10)
									.show();
						} catch (Exception e) {
							Toast.makeText(context, "删除失败", 10).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						load.dismiss();
						Toast.makeText(context, "删除失败", 10).show();
					}
				});
	}
}

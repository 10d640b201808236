/*
 * Shows the login form and starts one of three sign-in paths: account and password, Sina Weibo, or
 * QQ. The account path checks that both fields are non-empty before calling ApiRequest.login. The
 * two social paths run a LoginApi flow for the named platform, then read the user name, icon,
 * token and user id that ShareSDK stored for that platform and pass them to the other
 * ApiRequest.login overload.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.api.LoginApi;
import com.cybetor.zhuangxiu.api.OnLoginListener;
import com.wby.base.BaseFragment;

import java.util.HashMap;

public class LoginFragment extends BaseFragment implements OnClickListener {
	private View view;

	private EditText editUser;
	private EditText editPwd;
	
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied when it
		// is created.
		view = inflater.inflate(R.layout.login_fm_login_layout, null);
		initView();
		return view;
	}

	public void initView() {
		view.findViewById(R.id.login_btn_login).setOnClickListener(this);
		view.findViewById(R.id.login_img_weibo).setOnClickListener(this);
		view.findViewById(R.id.login_img_qq).setOnClickListener(this);
		view.findViewById(R.id.login_tv_rest_pwd).setOnClickListener(this);
		
		editUser = (EditText) view.findViewById(R.id.login_edit_user);
		editPwd = (EditText) view.findViewById(R.id.login_edit_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			// Only an exactly empty string is rejected, so a field holding just spaces passes this
			// check and is sent.
			if (editUser.getText().toString().equals("")
					|| editPwd.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "账号密码不能为空", 10)
						.show();
				return;
			}
			ApiRequest.login(getActivity(), editUser.getText().toString(),
					editPwd.getText().toString());
			break;
		case R.id.login_img_weibo:
			// The platform name given here is the same one that comes back in onLogin and is used
			// to look up ShareSDK's stored account data.
			LoginApi weiboApi = new LoginApi();
			weiboApi.setPlatform("SinaWeibo");
			weiboApi.setOnLoginListener(new OnLoginListener() {
				@Override
				public boolean onLogin(String platform,
						HashMap<String, Object> res) {
					// Reads the account fields from the platform's local store instead of from
					// res, so that store must already hold this login's data.
					Platform plat = ShareSDK.getPlatform(platform);
					ApiRequest.login(getActivity(), plat
							.getDb().getUserName(), plat.getDb().getUserIcon(),
							plat.getDb().getToken(), plat.getDb().getUserId());
					return false;
				}
			});
			weiboApi.login(getActivity());

			break;
		case R.id.login_img_qq:
			LoginApi qqApi = new LoginApi();
			// Same flow as the Weibo branch, run against the QQ platform.
			qqApi.setPlatform("QQ");
			qqApi.setOnLoginListener(new OnLoginListener() {
				@Override
				public boolean onLogin(String platform,
						HashMap<String, Object> res) {
					Platform plat = ShareSDK.getPlatform(platform);
					ApiRequest.login(getActivity(), plat
							.getDb().getUserName(), plat.getDb().getUserIcon(),
							plat.getDb().getToken(), plat.getDb().getUserId());
					return false;
				}
			});
			qqApi.login(getActivity());
			break;
		}
	}
}

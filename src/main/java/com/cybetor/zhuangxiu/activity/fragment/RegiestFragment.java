/*
 * Registration form. Tapping the button rejects an empty account or password with a toast and
 * otherwise passes both strings to ApiRequest.regiest.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.wby.base.BaseFragment;

public class RegiestFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	private EditText editUser,editPwd;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.login_fm_regiest_layout, null);
		initView();
		return view;
	}
	public void initView(){
		view.findViewById(R.id.regiest_btn_regiest).setOnClickListener(this);
		editUser=(EditText) view.findViewById(R.id.regiest_edit_user);
		editPwd=(EditText) view.findViewById(R.id.regiest_edit_pwd);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regiest_btn_regiest:
			// Only an exactly empty string is rejected. Text made of spaces passes through to the
			// request unchanged.
			if(editUser.getText().toString().equals("")||editPwd.getText().toString().equals("")){
				Toast.makeText(getActivity(), "账号密码不能为空", 10).show();
			}else{
				ApiRequest.regiest(getActivity(), editUser.getText().toString(), editPwd.getText().toString());
			}
			break;

		default:
			break;
		}
	}

}

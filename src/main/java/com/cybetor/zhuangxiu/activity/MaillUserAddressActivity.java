/*
 * Edits the shop delivery address. The screen starts with an address id from the launching intent,
 * then asks the server for the user's address; when one comes back it fills the five fields and
 * takes over that address's id. The confirm button reads every field and, once none is empty, adds
 * a new address while the id is still 0 or edits the stored one otherwise. initView runs before
 * loadData so the fields exist when the reply arrives.
 */
package com.cybetor.zhuangxiu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 商城。用户地址编辑。
 */
public class MaillUserAddressActivity extends BaseSwpiteActivity {

	/**
	 * The five input fields are filled by loadData and read by the confirm button; the nickname
	 * field is separate from the receiver name field.
	 */
	private EditText editUeer, editPhone, editCode, editAddress,edituserName;
	/**
	 * 0 means no address is known yet, so confirm adds one; any other value makes confirm edit
	 * that address.
	 */
	private int addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maill_edit_address);
		// A missing extra gives 0, which is the add case.
		addressId = getIntent().getIntExtra("addressId", 0);
		initView();
		loadData();

	}

	/**
	 * 获取用户默认地址并填入输入框
	 */
	
	public void loadData() {
		final LoadDialog dialog = new LoadDialog(this, "加载中...");
		dialog.show();
		MyApplication.http.get(ApiConfig.USER_GET_MEADDRESS,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("code") == 1) {
						// Only the first entry of the data array is used. An empty array throws
						// here, and the catch leaves the fields and addressId as they were.
						JSONObject item = jb.getJSONArray("data").getJSONObject(0);
						// Replaces the intent's id; for example, an id of "12" makes a later
						// confirm call editUserAddress with 12.
						addressId=Integer.valueOf(item.getString("id"));
						// A nonzero id switches the title from the add text set in initView to the
						// save text.
						if (addressId != 0) {
							((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("保存");
						}
						// The nickname comes from local preferences, not from the reply.
						edituserName.setText(MyApplication.sp.getNikeName());
						editUeer.setText(item.getString("name"));
						editPhone.setText(item.getString("phone"));
						editCode.setText(item.getString("code"));
						editAddress.setText(item.getString("address"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				dialog.dismiss();
			}
		});
	}

	public void initView() {
        edituserName= (EditText) findViewById(R.id.edit_user_nikename);
		editUeer = (EditText) findViewById(R.id.edit_user);
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editCode = (EditText) findViewById(R.id.edit_code);
		editAddress = (EditText) findViewById(R.id.edit_address);
		findViewById(R.id.btn_confrim).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkParms(editUeer.getText().toString(), editPhone
								.getText().toString(),editCode.getText().toString(),editAddress.getText().toString(),edituserName.getText().toString());
					}
				});

		((TextView) findViewById(R.id.common_titlebar_title_tv))
				.setText("新增收货地址");
	}

	public void checkParms(String user, String phone,String code,String address,String username) {
		// Any empty field stops here with a toast, so neither request is sent.
		if (user.equals("") || phone.equals("")|| code.equals("")|| address.equals("")|| username.equals("")) {
			Toast.makeText(this, "请输入完整信息", 10).show();
		}else if(addressId==0){
			//添加address
			ApiRequest.addUserAddress(this,username, user, phone, code, address);
		}else{
			//编辑address
			ApiRequest.editUserAddress(this,addressId,username, user, phone, code, address);
		}
	}
}

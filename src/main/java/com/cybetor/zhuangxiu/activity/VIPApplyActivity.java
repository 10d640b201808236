/*
 * Collects a VIP application made of five text fields, one image and a payment choice, then
 * submits it through ApiRequest.applyVip. The image comes from the camera (request code 1) or from
 * an album picker (request code 2), and onActivityResult stores its path in imgFile and shows a
 * preview. The two checkboxes act as a radio pair that sets ispay. The confirm button validates
 * the input and then asks for confirmation in a dialog before sending.
 */
package com.cybetor.zhuangxiu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.util.FileManageUtil;
import com.cybetor.zhuangxiu.util.Photo;
import com.cybetor.zhuangxiu.view.PicDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 这个类用于申请vip
 */
public class VIPApplyActivity extends BaseSwpiteActivity implements
		View.OnClickListener {
	private EditText edit_user, edit_phone, edit_address, edit_gongsi,
			edit_desc;
	private String imgFile;
	private ImageView imgShow;
	/**
	 * "1" while checkBox1 is checked and "0" while checkBox2 is checked; the default matches
	 * checkBox1.
	 */
	private String ispay="1";
	private CheckBox checkBox1,checkBox2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_apply_layout);

		initView();

	}

	public void initView() {
		checkBox1=(CheckBox) findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		TextView titeName = (TextView) findViewById(R.id.common_titlebar_title_tv);
		titeName.setText("申请VIP");

		imgShow = (ImageView) findViewById(R.id.img_show);
		edit_user = (EditText) findViewById(R.id.edit_user);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_gongsi = (EditText) findViewById(R.id.edit_gongsi);
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		findViewById(R.id.btn_confrim).setOnClickListener(this);
		imgShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PicDialog dialo = new PicDialog(VIPApplyActivity.this);
				dialo.setBackLsn(new PicDialog.onBackLsn() {

					@Override
					public void onClick(int back) {
						dialo.dismiss();
						if (back == 1) {
							// Choice 1 opens the camera; any other choice opens the album. Both
							// results arrive in onActivityResult.
							Photo.startComer(VIPApplyActivity.this, 1);
						} else {
							Photo.appPhotoAlbum(VIPApplyActivity.this, 2, 1);
						}
					}
				});
				dialo.show();
			}
		});
		// Exactly one box stays checked. Unchecking box 1 checks box 2, and box 2's listener sets
		// ispay to "0" and calls setChecked(false) on box 1, which is already unchecked, so the
		// chain stops there.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ispay="1";
					checkBox2.setChecked(false);
				}else{
					checkBox2.setChecked(true);
				}
				
			}
		});
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ispay="0";
					checkBox1.setChecked(false);
				}else{
					checkBox1.setChecked(true);
				}
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		checkParms(edit_user.getText().toString(), edit_phone.getText()
				.toString(), edit_address.getText().toString(), edit_gongsi
				.getText().toString(), edit_desc.getText().toString());

	}

	/**
	 * 检查输入是否完整
	 */
	public void checkParms(String user, String phone, String address,
			String gongsi, String decs) {
		// isEmpty does not trim, so a field containing only spaces passes this check.
		if (user.isEmpty() || phone.isEmpty() || address.isEmpty()
				|| gongsi.isEmpty() || decs.isEmpty()) {
			Toast.makeText(this, "请输入完整信息", 10).show();
			return;
			}
		// imgFile is set only in onActivityResult, so submitting needs a photo taken or picked
		// first.
		if(imgFile == null || imgFile.isEmpty()){
			Toast.makeText(this, "请上传头像", 10).show();
			return;
		}
		showDialog( user, phone, address, gongsi, decs);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// The capture is renamed to a timestamped name so that the next capture into
					// tempcomer.jpg does not overwrite it. If the rename fails, the temporary path
					// is used instead.
					File tempfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath() + "/tempcomer.jpg");
					File newfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/" + System.currentTimeMillis() + "tempcomer.jpg");
					tempfile.renameTo(newfile);

					imgFile = newfile.exists() ? newfile.getPath() : tempfile.getPath();
					imgShow.setImageBitmap(Photo.getBitmapByWidth(imgFile, 300, 1));

				}
				break;
			case 2:
				// Reads the same "list" key that PhotoListActivity returns; only the first path is
				// used.
				ArrayList<String> listimg = data
						.getStringArrayListExtra("list");
				if (!listimg.isEmpty()) {
					imgFile = listimg.get(0);
					imgShow.setImageBitmap(Photo.getBitmapByWidth(imgFile, 300, 1));

				}
				break;

			}
		} catch (Exception e) {
			// Any failure while reading the result leaves imgFile and the preview unchanged.
			e.printStackTrace();
		}
	}

	
	public void showDialog(final String user, final String phone, final String address,
			final String gongsi, final String decs){
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle("vip申请");
		  dialog.setMessage("获取vip资格，享受更多私人服务，同时请确保您个人中心资料正确完整，以方便审核");
		  // The positive button only closes the dialog; the submit is wired to the negative
		  // button, labelled "确定".
		  dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	dialog.dismiss();
			            	
			            }
			        });
		  dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.dismiss();
	            	// Sends ispay and imgFile as they are at the moment of the tap, not at
	            	// validation time.
	            	ApiRequest.applyVip(VIPApplyActivity.this, user, phone, address, gongsi, decs, ispay, imgFile);
	            }
	        });
		  dialog.show();
	}
}

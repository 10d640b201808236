/*
 * Builds the account tab: a header with avatar, nickname and logout button, plus menu rows that
 * open other screens. updataUserinfo reads the login state and profile from MyApplication.sp and
 * fills the header. It runs when the view is built, on every resume, and after the login screen
 * returns RESULT_OK. When logged in, tapping the avatar offers camera (request 2) or album
 * (request 3), and either result goes to beginCrop. The crop result reaches the default branch of
 * onActivityResult and is uploaded with ApiRequest.sendUserImage. When logged out, every tap
 * routed to onClick, the avatar included, opens LoginActivity for request 1.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.CommonActivty;
import com.cybetor.zhuangxiu.activity.LoginActivity;
import com.cybetor.zhuangxiu.activity.MaillUserAddressActivity;
import com.cybetor.zhuangxiu.activity.MainActivity;
import com.cybetor.zhuangxiu.activity.VIPApplyActivity;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.util.FileManageUtil;
import com.cybetor.zhuangxiu.util.Photo;
import com.cybetor.zhuangxiu.view.PicDialog;
import com.cybetor.zhuangxiu.view.RoundedCornersImageView;
import com.soundcloud.android.crop.Crop;
import com.wby.base.BaseFragment;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MeFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private Button btnLogOut;
	private RoundedCornersImageView imguser;
	private TextView tvName;
	private ImageView tips;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the root of me_layout gets no layout params from container.
		// initView must run after this because it looks up children inside view.
		view = inflater.inflate(R.layout.me_layout, null);
		initView();
		return view;
	}

	/**
	 * Keeps the header views and routes the seven menu rows, the VIP button and logout to onClick,
	 * then fills the header once.
	 */
	private void initView() {
		tips=(ImageView) view.findViewById(R.id.actionbar_tips);
		btnLogOut=(Button) view.findViewById(R.id.btn_logout);
		imguser=(RoundedCornersImageView) view.findViewById(R.id.img_user);
		tvName=(TextView) view.findViewById(R.id.tv_username);
		view.findViewById(R.id.btn_me_itme1).setOnClickListener(this);
		view.findViewById(R.id.btn_me_itme2).setOnClickListener(this);
		view.findViewById(R.id.btn_me_itme3).setOnClickListener(this);
		view.findViewById(R.id.btn_me_itme4).setOnClickListener(this);
		view.findViewById(R.id.btn_me_itme5).setOnClickListener(this);
		view.findViewById(R.id.btn_me_itme6).setOnClickListener(this);
		view.findViewById(R.id.btn_me_itme7).setOnClickListener(this);
		view.findViewById(R.id.btn_vip_apply).setOnClickListener(this);
		btnLogOut.setOnClickListener(this);
		updataUserinfo();
	}
	/**
	 * Called many times, so each branch resets the avatar listener, logout visibility and name
	 * colour itself rather than relying on what the previous call left.
	 */
	public void updataUserinfo(){
		if(MyApplication.sp.getLogin()){
			MyApplication.imageLoader.displayImage(MyApplication.sp.getUserImage(), imguser, MyApplication.avatarOts);
			imguser.setScaleType(ImageView.ScaleType.FIT_XY);
			tvName.setText(MyApplication.sp.getNikeName());
			// A new listener is attached on each refresh, replacing the onClick routing set in the
			// logged-out branch.
			imguser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final PicDialog dialog=new PicDialog(getActivity());
	            	dialog.setBackLsn(new PicDialog.onBackLsn() {
						
						@Override
						public void onClick(int type) {
							dialog.dismiss();
							// Dialog type 1 takes a photo under request code 2. Any other type
							// opens the album under request code 3. Both report back to this
							// fragment's onActivityResult.
							if(type==1){
								 Photo.startComer(MeFragment.this, 2);
							}else{
								Photo.appPhotoAlbum(MeFragment.this, 3,1);
							}	
						}
					});
						dialog.show();
				}
				});
			 btnLogOut.setVisibility(View.VISIBLE);
			 // Both checks call equals on the stored strings, so getVip and getNewspst must not
			 // return null here.
			 if(MyApplication.sp.getVip().equals("0")){
				 tvName.setTextColor(Color.WHITE);
			 }else{
				 tvName.setTextColor(Color.RED);
			 }
			 // Any value other than "0" shows the unread badge. Opening the message row in onClick
			 // sets it back to "0".
			 if(MyApplication.sp.getNewspst().equals("0")){
				tips.setVisibility(View.GONE);
			 }else{
				 tips.setVisibility(View.VISIBLE);
			 }
		}else{
			// Logged out: the avatar tap falls through to onClick, which sends the user to the
			// login screen.
			imguser.setImageResource(R.drawable.ic_defaultuser);
			tvName.setText("您尚未登录");
			imguser.setOnClickListener(this);
			btnLogOut.setVisibility(View.GONE);
			tvName.setTextColor(Color.WHITE);
		}
	}
	/**
	 * Acts on the row only when logged in. Otherwise any tap opens login for request 1, and a
	 * RESULT_OK return makes onActivityResult redraw the header.
	 */
	@Override
	public void onClick(View v) {
		if(MyApplication.sp.getLogin()){
			// The default target is CommonActivty, whose "idx" extra selects the page. Logout, item
			// 7 and the VIP button replace the intent, and an unmatched id starts CommonActivty with
			// no idx.
			Intent intnet=new Intent(getActivity(),CommonActivty.class);
			switch (v.getId()) {
			case R.id.btn_logout:
				// Logout clears the flag and uid and replaces the shared FinalHttp client with a
				// new one. LoginActivity is then started without a request code, so the header is
				// redrawn by onResume.
				MyApplication.sp.setLogin(false);
				MyApplication.sp.setUid("");
				MyApplication.http=new FinalHttp();
				intnet=new Intent(getActivity(),LoginActivity.class);
				break;
			case R.id.btn_me_itme1:
				intnet.putExtra("idx", 0);
				break;
			case R.id.btn_me_itme2:
				intnet.putExtra("idx", 4);
				break;
			case R.id.btn_me_itme3:
				intnet.putExtra("idx", 1);
				break;
			case R.id.btn_me_itme4://消息
				// Opening messages clears the badge here, the stored flag and the marker on tab 3.
				// The cast needs the host activity to be MainActivity.
				intnet.putExtra("idx", 2);
				tips.setVisibility(View.GONE);
				MyApplication.sp.setNewspst("0");
				((MainActivity)getActivity()).bar.hideTipsOnTab(3);
				break;
			case R.id.btn_me_itme5:
				intnet.putExtra("idx", 5);
				break;
			case R.id.btn_me_itme6:
				intnet.putExtra("idx", 3);
				break;
			case R.id.btn_me_itme7://收货地址
				intnet=new Intent(getActivity(),MaillUserAddressActivity.class);
				break;
			case R.id.btn_vip_apply:
				intnet=new Intent(getActivity(),VIPApplyActivity.class);
				break;
			default:
				break;
			}
			startActivity(intnet);
		}else{
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
		}
	}

	/**
	 * Request 1 redraws the header first. Then the request code picks the photo step: 2 is camera,
	 * 3 is album, and any other code is read as a crop result. Any exception, such as null data
	 * from a cancelled pick, is only printed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1&&resultCode==Activity.RESULT_OK){
			updataUserinfo();
		}
		try{
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// The camera writes to a fixed tempcomer.jpg in image/camer/. Renaming it to a
				// millis-prefixed name keeps the next shot from overwriting it.
				File tempfile = new File(FileManageUtil.findByFileDirName(
						"image/camer/").getPath()
						+ "/tempcomer.jpg");
				File newfile = new File(FileManageUtil.findByFileDirName(
						"image/camer/").getPath()
						+ "/"
						+ System.currentTimeMillis()
						+ "tempcomer.jpg");
				// the camera shot is moved to a unique name; crop whichever file exists afterwards
				if (tempfile.renameTo(newfile)) {
					beginCrop(newfile.getPath());
				} else {
					beginCrop(tempfile.getPath());
				}
			}
			break;
		case 3:
            // Takes the first path of the "list" string array from the album picker. An empty or
            // missing list throws and is caught below.
            beginCrop(data.getStringArrayListExtra("list").get(0));
			break;
		default:
			// Crop.getOutput gives the output Uri chosen in beginCrop. Its path is uploaded as a
			// one-element list, and userImageCallback redraws the avatar on success.
			String coprpath=Crop.getOutput(data).getPath();
			ApiRequest.sendUserImage(getActivity(), Arrays.asList(coprpath), userImageCallback);
			break;
		}
		}catch (Exception e) {
        e.printStackTrace();
		}
	}
	private void beginCrop(String source){
		// Each crop gets a new file in upimage, named by the current millis plus .jpg, so earlier
		// crops are not overwritten.
		File file=new File(FileManageUtil.findByFileDirName("upimage"), System.currentTimeMillis()+".jpg");
		Uri outputUri = Uri.fromFile(file);
		// The crop is forced to 1:1. start(getActivity(), this) returns the result to this fragment.
		Crop.of(Uri.fromFile(new File(source)), outputUri).asSquare().start(getActivity(), this);
	}
	/**
	 * On success it shows whatever getUserImage returns at that moment. The response string t is
	 * not read.
	 */
	private AjaxCallBack<String> userImageCallback=new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			MyApplication.imageLoader.displayImage(MyApplication.sp.getUserImage(), imguser, MyApplication.avatarOts);
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		updataUserinfo();
	}

}

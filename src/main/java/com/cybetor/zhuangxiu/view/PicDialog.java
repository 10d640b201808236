package com.cybetor.zhuangxiu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.cybetor.zhuangxiu.R;

/**
 * Asks where a picture comes from: the camera (type 1) or the album (type 2). Cancel only closes
 * the dialog; the listener decides what to do with the other two.
 */
public class PicDialog extends Dialog implements View.OnClickListener {

	private onBackLsn backLsn;

	public PicDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pic_select);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_pic).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setBackLsn(onBackLsn backLsn) {
		this.backLsn = backLsn;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			backLsn.onClick(1);
			break;
		case R.id.btn_pic:
			backLsn.onClick(2);
			break;
		default:
			dismiss();
			break;
		}
	}

	public interface onBackLsn {
		void onClick(int type);
	}
}

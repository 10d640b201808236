package com.cybetor.zhuangxiu.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cybetor.zhuangxiu.R;

/**
 * Modal progress dialog showing a spinner and one line of text.
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, String message) {
		super(context, R.style.loaddialog);
		setContentView(R.layout.dialog_load);
		((TextView) findViewById(R.id.msg)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}

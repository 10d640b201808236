/*
 * A form for posting a topic with a title, content and up to five images. Images come from the
 * camera (request 0) or the album (request 1) through the `Photo` helpers. Each result arrives in
 * `onActivityResult`, where `galleryAddImageView` adds a thumbnail and records the file path.
 * Sending checks that both text fields are filled and that at least one image was chosen, then
 * passes the text and the path list to `ApiRequest.sendCircleTops`. `photoFileList` and the
 * thumbnail row stay in step, because a path is added only when its thumbnail decoded.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CircleTopicSendActivity extends BaseSwpiteActivity implements
		View.OnClickListener {

	private ImageButton btn_send;

	private EditText editTitle;

	/**
	 * 输入的内容
	 */
	private EditText edit_content;

	private LinearLayout layout_image_group;

	/**
	 * 存放选择的图片
	 */
	private ArrayList<String> photoFileList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_topic_send_posts);
		initView();
	}

	/**
	 * 
	 * @Title: initView界面初始化
	 * @return void
	 */
	public void initView() {
		((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("话题发布");
		btn_send = (ImageButton) findViewById(R.id.common_titlebar_more_btn2);
		btn_send.setVisibility(View.VISIBLE);
		editTitle = (EditText) findViewById(R.id.posts_sned_title_edit);
		edit_content = (EditText) findViewById(R.id.posts_sned_content_edit);
		layout_image_group = (LinearLayout) findViewById(R.id.img_group);
		btn_send.setOnClickListener(this);
		edit_content.setOnClickListener(this);
		findViewById(R.id.add_image).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.posts_sned_title_edit:// 发布标题
			showEditState(false);
			break;
		case R.id.posts_sned_content_edit:// 发布内容
			showEditState(false);
			break;
		case R.id.add_image:// 图片
			// At 5 images no picker opens. Otherwise the album is limited to the remaining slots.
			// For example, with 2 already chosen, the album may return at most 3.
			if (photoFileList.size() == 5) {
				Toast.makeText(this, "最多只能上传5张图", 10).show();
				return;
			}
			final PicDialog dialog = new PicDialog(this);
			dialog.setBackLsn(new PicDialog.onBackLsn() {
				@Override
				public void onClick(int type) {
					dialog.dismiss();
					// Type 1 opens the camera with request code 0. Any other type opens the album
					// with request code 1. These codes are the cases handled in
					// `onActivityResult`.
					if (type == 1) {
						// 拍照
						Photo.startComer(CircleTopicSendActivity.this, 0);
					} else {
						// 相册
						Photo.appPhotoAlbum(CircleTopicSendActivity.this,
								1, 5 - photoFileList.size());
					}
				}
			});
			dialog.show();
			break;
		case R.id.common_titlebar_more_btn2:// 发送
			// The check compares against an empty string, so text made only of spaces still
			// passes.
			if (edit_content.getText().toString().equals("")
					|| editTitle.getText().toString().equals("")) {
				Toast.makeText(this, "内容和标题不能为空", 10).show();
				return;
			}
			if (photoFileList.isEmpty()) {
				Toast.makeText(this, "请最少上传一张图片", 10).show();
				return;
			}
			ApiRequest.sendCircleTops(this, "1", editTitle.getText()
					.toString(), edit_content.getText().toString(),
					photoFileList);
			break;

		default:
			break;
		}
	}

	/**
	 * `true` hides the keyboard and `false` shows it.
	 */
	private void showEditState(boolean isEmo) {
		if (isEmo) {
			hideSoftInputView();
		} else {
			showSoftInputView();
		}
	}

	/**
	 * 
	 * @Title: hideSoftInputView隐藏输入法键盘
	 * @return void
	 */
	@Override
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Hides the keyboard only when the window's soft input mode is not STATE_HIDDEN. A focused
		// view is also needed, because it supplies the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 
	 * @Title: showSoftInputView显示输入法键盘
	 * @return void
	 */
	public void showSoftInputView() {
		// Acts only when the mode is STATE_HIDDEN and some view has focus. The keyboard is always
		// requested for `edit_content`, whichever field was clicked.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				((InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(edit_content, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File tempfile;
		File newfile;
		switch (requestCode) {
		case 0:// 拍照
			// The camera writes to image/camer/tempcomer.jpg. The file is renamed to
			// "<millis>tempcomer.jpg" so the next capture does not overwrite it. The new path is
			// then added as a thumbnail.
			if (resultCode == RESULT_OK) {
				try {
					tempfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/tempcomer.jpg");
					newfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/"
							+ System.currentTimeMillis()
							+ "tempcomer.jpg");
					tempfile.renameTo(newfile);
					galleryAddImageView(newfile.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1:// 相册
			// The album result is used without checking resultCode. A null intent or a missing
			// "list" extra throws, the exception is caught, and nothing is added.
			try {
				galleryAddImageView(data.getStringArrayListExtra("list"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: galleryAddImageView图片加载多个
	 * @return void
	 */
	public void galleryAddImageView(ArrayList<String> list) {
		// Adds each path in list order through the single-path overload. Each one is counted only
		// if its thumbnail decodes.
		int j = list.size();
		for (int i = 0; i < j; i++) {
			galleryAddImageView(list.get(i));
		}
	}

	/**
	 * 
	 * @Title: galleryAddImageView图片加载
	 * @return void
	 */
	public void galleryAddImageView(String filePath) {
		View view = getLayoutInflater().inflate(
				R.layout.photo_add_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_ico);
		try {
			// The thumbnail is decoded at a width of 200. If decoding throws, including
			// OutOfMemoryError, the path is not recorded and the view is not added.
			img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200, 1));
			photoFileList.add(filePath);
			layout_image_group.addView(view);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "亲，您的内存已不足,请及时释放哦!", 10).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

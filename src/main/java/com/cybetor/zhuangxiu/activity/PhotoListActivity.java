/*
 * Lets the user browse the device's image albums in a grid, tick images and return their paths to
 * the caller. onCreate runs initViews, then parseIntent, then getImages, and that order matters:
 * parseIntent uses the views found in initViews, and the callback posted by getImages uses the
 * adapter created in parseIntent. getImages reads the albums on a background thread and puts a
 * "最新图片" bucket from getNewPicLists(100) in front of them. It then posts back to the main thread
 * to fill the grid with the first bucket and build the album popup. Tapping the confirm button
 * returns the adapter's selected paths as the "list" extra with RESULT_OK.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.adapter.AlbumPhotoListAdpater;
import com.cybetor.zhuangxiu.bean.ImageBucket;
import com.cybetor.zhuangxiu.bean.ImageItem;
import com.cybetor.zhuangxiu.util.AlbumHelper;
import com.cybetor.zhuangxiu.view.LoadDialog;
import com.cybetor.zhuangxiu.view.photo.ListImageDirPopupWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class PhotoListActivity extends BaseSwpiteActivity implements View.OnClickListener {
	/**
	 * Album buckets, assigned on the loader thread and read on the main thread only after the
	 * handler post.
	 */
	private ArrayList<ImageBucket> list;
	private GridView photoGv;
	private TextView rightbannerButton;

	private AlbumPhotoListAdpater albumPhotoListAdpater;
	/**
	 * Replaced on each confirm tap by the adapter's map; only its values (image paths) are used.
	 */
	private HashMap<String, String> hasSelectedImageMap = new HashMap<String, String>();
	/**
	 * Paths put into the result Intent; each confirm tap appends the current selection.
	 */
	private ArrayList<String> selectedImages = new ArrayList<String>();

	/**
	 * Handed to the adapter as its initial selection; parseIntent sets it to a new empty list.
	 */
	private ArrayList<String> hasSelectedImages = new ArrayList<String>();

	/**
	 * From the "limit" extra, 0 when the caller sends none, and passed to the adapter.
	 */
	private int imageLimit;

	private LoadDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_photo_list);
		initViews();
		parseIntent();
		getImages();
	}

	private void initViews() {
		rightbannerButton = (TextView) findViewById(R.id.btn_confim);
		loadingDialog = new LoadDialog(this, "处理中");
		photoGv = (GridView) findViewById(R.id.album_bucket_photo_list_gv);
		photoGv.setScrollingCacheEnabled(false);

		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		mBottomLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup exists only once the albums have loaded.
				if (mListImageDirPopupWindow == null) {
					return;
				}
				mListImageDirPopupWindow
						.setAnimationStyle(R.style.photo_dir_anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Nothing is selected yet if no image was ticked, so size 0 leads to the toast in the else
		// branch.
		hasSelectedImageMap = albumPhotoListAdpater.getSelectImageMap();
		final int size = hasSelectedImageMap.size();
		if (size != 0) {
			loadingDialog.show();
			ArrayList<String> pathList = new ArrayList<String>();
			Collection<String> c = hasSelectedImageMap.values();
			Iterator<String> it = c.iterator();

			for (; it.hasNext();) {
				pathList.add(it.next());

			}

			for (int i = 0; i < pathList.size(); i++) {
				String imgPath = pathList.get(i);

				selectedImages.add(imgPath);
			}
			loadingDialog.dismiss();
			// A second check: if the map held entries, this list is non-empty and the result is
			// returned.
			if(selectedImages.size()==0){
				Toast.makeText(this, "你还没有选择图片", 10).show();
				return;
			}
			Intent data = new Intent();
			// The caller reads this with getStringArrayListExtra("list"), as VIPApplyActivity
			// does.
			data.putExtra("list", selectedImages);
			setResult(RESULT_OK, data);
			finish();
		} else {
			Toast.makeText(this, "你还没有选择图片", 10).show();
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	Handler handler = new Handler() {
	};
	private ListImageDirPopupWindow mListImageDirPopupWindow;

	private void initListDirPopupWindw() {
		// The popup height is 70% of MyApplication.screenHegiht; for example, 1920 gives
		// (int)(1920 * 0.7) = 1344.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				LayoutParams.MATCH_PARENT,
				(int) (MyApplication.screenHegiht * 0.7), list,
				LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.photo_ablun_list_dir, null));

		mListImageDirPopupWindow
				.setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {
					@Override
					public void selected(ImageBucket floder) {

						// Choosing a folder replaces the grid contents, the count label and the
						// folder name with that bucket's data.
						ArrayList<ImageItem> images = floder
								.getFileImageList();// 文件中所有图片

						mImageCount.setText(floder.getPicCount() + "张");
						mChooseDir.setText(floder.getAlbumName());
						albumPhotoListAdpater.updataList(images);
						mListImageDirPopupWindow.dismiss();
					}
				});

	}

	private void getImages() {
		// Without mounted storage the method returns before the popup is built, so it stays null
		// and the bottom-bar tap does nothing.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		} else {
			loadingDialog.show();
			final AlbumHelper albumHelper = AlbumHelper.getHelper();
			albumHelper.init(getApplicationContext());
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					list = albumHelper.getAlbumBucket(PhotoListActivity.this);
					// 在所有图片文件夹前面添加一个item显示最新图片
					ArrayList<ImageItem> allImagelist = albumHelper.getNewPicLists(100);
					// The synthetic bucket, with album ID "-1", is added only when recent images
					// exist; its cover is the first recent image.
					if (!allImagelist.isEmpty()) {
						String allImageOnePicPath =allImagelist.get(0).getImagePath();
						ImageBucket allImage = new ImageBucket();
						allImage.setAlbumID("-1");
						allImage.setAlbumName("最新图片");
						allImage.setFirstPicPath(allImageOnePicPath);
						allImage.setPicCount(allImagelist.size());
						allImage.setFileImageList(allImagelist);
						list.add(0, allImage);
					}
					// Views may only be touched on the main thread, so dismissing the dialog and
					// filling the grid are posted to the handler.
					handler.post(new Runnable() {

						@Override
						public void run() {
							loadingDialog.dismiss();
							showGridViewData();
							initListDirPopupWindw();

						}
					});
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();

		}
	}

	private TextView mChooseDir;
	private TextView mImageCount;
	private RelativeLayout mBottomLy;

	private void showGridViewData() {
		// Shows bucket 0, which is the "最新图片" bucket whenever it was prepended; with no albums,
		// the folder bar is hidden.
		if (!list.isEmpty()) {
			ArrayList<ImageItem> images = list.get(0).getFileImageList();// 文件中所有图片
			mImageCount.setText(list.get(0).getPicCount() + "张");
			mChooseDir.setText(list.get(0).getAlbumName());
			albumPhotoListAdpater.updataList(images);
		} else {
			mBottomLy.setVisibility(View.GONE);
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		hasSelectedImages = new ArrayList<String>();
		imageLimit = intent.getIntExtra("limit", 0);
		albumPhotoListAdpater = new AlbumPhotoListAdpater(this,
				hasSelectedImages);
		albumPhotoListAdpater.setImageLimit(imageLimit);
		photoGv.setAdapter(albumPhotoListAdpater);
		rightbannerButton.setOnClickListener(this);
	}

}

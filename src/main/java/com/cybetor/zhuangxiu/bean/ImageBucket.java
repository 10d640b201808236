package com.cybetor.zhuangxiu.bean;

import java.util.ArrayList;

/**
 * One gallery folder (MediaStore bucket): its id and name, the path of the picture shown for it,
 * how many pictures it holds and the pictures themselves.
 */
public class ImageBucket {

	private String albumID;
	private String albumName;
	private String firstPicPath;
	private int picCount;
	private ArrayList<ImageItem> fileImageList;

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public ArrayList<ImageItem> getFileImageList() {
		return fileImageList;
	}

	public void setFileImageList(ArrayList<ImageItem> fileImageList) {
		this.fileImageList = fileImageList;
	}
}

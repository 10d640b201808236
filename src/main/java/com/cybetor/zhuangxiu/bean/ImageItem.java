package com.cybetor.zhuangxiu.bean;

/**
 * One image of the device's gallery: its file path and when it was added (seconds since the
 * epoch, MediaStore's date_added).
 */
public class ImageItem {

	private String imagePath;
	private long dateAdded;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}
}

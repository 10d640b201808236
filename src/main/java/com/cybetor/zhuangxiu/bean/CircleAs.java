/*
 * Plain data holder for one item with an int id and type, and with img, title, content and userImg
 * as text, each read and written through a getter and setter.
 */
package com.cybetor.zhuangxiu.bean;

public class CircleAs {
	private int id;
	private String img;
	private String title;
	private String content;
	/**
	 * A number, not text; nothing here limits its range.
	 */
	private int type;
	private String userImg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
}

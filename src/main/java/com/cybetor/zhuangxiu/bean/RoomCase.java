/*
 * Plain data holder for one case entry with an int id, and with img, title, desc, user_id and
 * user_img as text, each with a getter and setter.
 */
package com.cybetor.zhuangxiu.bean;

public class RoomCase {
	private int id;
	private String img;
	private String title;
	private String desc;
	/**
	 * Held as text, unlike the int id of the entry itself.
	 */
	private String user_id;
	private String user_img;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
}

/*
 * Plain data holder for one collected item with an int id and type, and with img, title and
 * objectid as text, each with a getter and setter.
 */
package com.cybetor.zhuangxiu.bean;

public class UserCollection {
	private int id;
	private String img;
	private String title;
	private int type;
	private String objectid;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}
}

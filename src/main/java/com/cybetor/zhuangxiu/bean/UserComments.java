/*
 * Plain data holder for one comment with an int id, and with img, type, object_id, content and
 * date all as text, each with a getter and setter.
 */
package com.cybetor.zhuangxiu.bean;

public class UserComments {
	private int id;
	private String img;
	private String type;
	private String object_id;
	private String content;
	/**
	 * Kept as the text it was set with; nothing here parses or formats it.
	 */
	private String date;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

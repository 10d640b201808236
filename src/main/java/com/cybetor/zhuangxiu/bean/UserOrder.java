/*
 * Read-only data holder for one order. It has getters but no setters or constructor, so its
 * private fields keep their defaults (0 or null) unless written by reflection.
 */
package com.cybetor.zhuangxiu.bean;

public class UserOrder {
	private int order_sn;
	private String typename;
	private int state;
	private String title;
	private String img;
	/**
	 * Price is text, while order_sn, state and buy_number are ints.
	 */
	private String price;
	private int buy_number;
	private String shipping;
	private String mail_name;
	private String mail_code;

	public int getOrder_sn() {
		return order_sn;
	}

	public String getTypename() {
		return typename;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public int getBuy_number() {
		return buy_number;
	}

	public String getShipping() {
		return shipping;
	}

	public String getMail_name() {
		return mail_name;
	}

	public String getMail_code() {
		return mail_code;
	}
}

/*
 * Wraps the private "user" preferences file with one getter and one setter per key. Each setter
 * writes its one value with commit, which is synchronous, so the value is on disk before the
 * setter returns and the next get sees it. Getters fall back to false for login and to an empty
 * string for uid, token, image and name when the key was never written.
 */
package com.cybetor.zhuangxiu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored login and user state. The VIP and new-post flags read "0" until set.
 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		// Every instance opens the same "user" file, so a value set through one instance is read
		// back through any other.
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public boolean getLogin() {
		return sp.getBoolean("login", false);
	}

	public void setLogin(boolean login) {
		sp.edit().putBoolean("login", login).commit();
	}

	public String getUid() {
		return sp.getString("uid", "");
	}

	public void setUid(String uid) {
		sp.edit().putString("uid", uid).commit();
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public void setToken(String token) {
		sp.edit().putString("token", token).commit();
	}

	public String getUserImage() {
		return sp.getString("user_image", "");
	}

	public void setUserImage(String url) {
		sp.edit().putString("user_image", url).commit();
	}

	public String getNikeName() {
		return sp.getString("nike_name", "");
	}

	public void setNikeName(String name) {
		sp.edit().putString("nike_name", name).commit();
	}

	public String getVip() {
		return sp.getString("vip", "0");
	}

	public void setVip(String vip) {
		sp.edit().putString("vip", vip).commit();
	}

	public String getNewspst() {
		return sp.getString("new_post", "0");
	}

	public void setNewspst(String newPost) {
		sp.edit().putString("new_post", newPost).commit();
	}
}

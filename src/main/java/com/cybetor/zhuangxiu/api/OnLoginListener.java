/*
 * Callback receiving a login's platform name and its result map.
 */
package com.cybetor.zhuangxiu.api;

import java.util.HashMap;

/**
 * 登录回调
 *
 */
public interface OnLoginListener {

    boolean onLogin(String platform, HashMap<String, Object> res);

}

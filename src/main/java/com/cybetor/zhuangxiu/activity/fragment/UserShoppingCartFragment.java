package com.cybetor.zhuangxiu.activity.fragment;

/**
 * 用户商城购物车
 */

public class UserShoppingCartFragment {

}

package com.cybetor.zhuangxiu;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

package com.cybetor.zhuangxiu.swipebacklayout.lib;

/**
 * Base interface of a swipe-back Activity
 */
public interface SwipeBackActivityBase {

    /**
     * getSwipeBackLayout
     *
     * @return the SwipeBackLayout of this Activity
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * setSwipeBackEnable
     *
     * @param enable
     */
    public abstract void setSwipeBackEnable(boolean enable);
    
    
    /**
     * 滑动返回
     */
    public void scrollToFinishActivity();

	
}

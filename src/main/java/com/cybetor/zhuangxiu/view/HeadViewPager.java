/*
 * A ViewPager that moves forward one page every three seconds, wrapping from the last page to the
 * first, and holds its page while a finger is down. startAutoScrool schedules run, which schedules
 * itself again after every step until stopAutoScrool removes the callback.
 */
package com.cybetor.zhuangxiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HeadViewPager extends ViewPager implements Runnable{


	private static final int POST_DELAYED_TIME=3000;
	private boolean touching;
	private boolean isRun=false;
	public HeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void startAutoScrool() {
		try {  
	        // isRun becomes true only when run first executes. A call before then replaces the
	        // callback already posted, so only one runs.
	        if (!isRun) {  
	            removeCallbacks(this);
	            postDelayed(this, POST_DELAYED_TIME);   
	        }  
	    } catch (Exception e) {  
	    }
	}  
	public void stopAutoScrool() {
		try {  
	        isRun = false;
	        removeCallbacks(this);  
 
	    } catch (Exception e) {  
	    }
	}
	@Override
	public void run() {  
        isRun = true;  

        // Skipped with fewer than two pages or while touched, but the callback is still scheduled
        // again below. With 4 pages at item 3, nextItem is 4, which equals the count and wraps to
        // 0.
        if (getAdapter()!=null && getAdapter().getCount() > 1&&!touching ) {
        	int pageSize=getAdapter().getCount();
        	int nextItem=getCurrentItem()+1;
        	if(pageSize==nextItem){
        		nextItem=0;
        	}
            setCurrentItem(nextItem, true);
        }  
    
        postDelayed(this, POST_DELAYED_TIME);  
    }  @Override
	public boolean onTouchEvent(MotionEvent event) {
		// run reads touching; ACTION_CANCEL also clears it, so a gesture taken over by a parent
		// does not pause scrolling for good.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}
		return super.onTouchEvent(event);
	}
}

package com.cybetor.zhuangxiu.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
// Only to be used if Android version is 16 or above
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r){
        view.postOnAnimation(r);
    }

}

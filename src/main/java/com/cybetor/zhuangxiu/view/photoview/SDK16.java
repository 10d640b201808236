package com.cybetor.zhuangxiu.view.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
// Only to be used if Android version is 16 or above
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r){
        view.postOnAnimation(r);
    }

}

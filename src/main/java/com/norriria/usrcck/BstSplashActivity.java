/*
 * Shows a full-screen splash image, stretched to fill the view, then finishes the activity; if
 * building the view throws, it finishes at once instead.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.norriria.usrcck.floatView.ResUtil;
import com.norriria.usrcck.units.BstLog;

public class BstSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BstLog.e("BstSplashActivity", "BstSplashActivity");
        try {

            ImageView  mImageView = new ImageView(this);
            mImageView.setImageResource(ResUtil.getSplashDrawId(this));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            setContentView(mImageView);
            // The Handler is created in onCreate on the main thread, so close runs there after
            // 3000 ms and ends the splash without any user action.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 3000);
        }catch (Exception e){
            e.printStackTrace();
            close();
        }
    }

    private void close(){
        finish();
    }
}

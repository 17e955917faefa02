/*
 * Splash screen that shows a portrait or landscape background and then the agreement popup.
 * Accepting the agreement starts an activity whose intent action is the package name, and closes
 * the splash. setFullScreenWindowLayout lets the window draw behind a transparent status bar and
 * into short-edge display cutouts.
 */
package com.vellalor.sdk.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vellalor.sdk.util.MResource;

public class SDKSplashActivity extends BaseActivity {

    /**
     * 启动主界面
     */
    private void startMain() {
        PopupWindowAgreement popupWindowAgreement = new PopupWindowAgreement(this);
        popupWindowAgreement.setOnAgreementClick(new PopupWindowAgreement.OnAgreementClick() {
            @Override
            public void onClick() {
                // Intent(String) sets only the action, so the target activity must declare an
                // intent filter with the package name as its action.
                startActivity(new Intent(SDKSplashActivity.this.getPackageName()));
                finish();
            }
        });
        // The popup is anchored to the decor view.
        popupWindowAgreement.show(getWindow().getDecorView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set when an existing task is brought forward; finishing here keeps the
        // splash and agreement from appearing again over the running task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(MResource.getIdByName(this, "layout",
                "vellalor_layout_activity_splash"));
        ImageView ivBackground = ((ImageView) findViewById(MResource.getIdByName(this, "id", "splash_iv")));
        // Any other orientation value leaves the layout's default image in place.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ivBackground.setImageResource(MResource.getIdByName(this, "drawable", "vellalor_image_splash_portrait"));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivBackground.setImageResource(MResource.getIdByName(this, "drawable", "vellalor_image_splash_landscape"));
        }
        startMain();
    }

    @Override
    public void setFullScreenWindowLayout(Window window) {
        View decorView = window.getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content behind the status bar; with the
        // transparent bar colour below, the splash image shows through it.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // layoutInDisplayCutoutMode exists from API 28. SHORT_EDGES lets the window extend into
        // cutouts on the short edges, and setAttributes applies the change.
        if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }
}

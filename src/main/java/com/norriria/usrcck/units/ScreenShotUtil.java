package com.norriria.usrcck.units;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {

    /**
     * 游戏界面截图，保存到应用的图片目录
     */
    public static File screenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(activity, "截图已保存", Toast.LENGTH_SHORT).show();
            return file;
        } catch (Exception e) {
            BstLog.e("ScreenShotUtil", "screenshot error", e);
            return null;
        }
    }
}

/*
 * Static file and package helpers. assestCopyTo copies the bundled asset patch_dex.jar to a given
 * path, creating parent directories through createFile and makeDir. chmod runs the system chmod
 * command. isInstalled and its two wrappers ask PackageManager whether a package is installed.
 */
package com.vellalor.sdk.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUitl
{
    public static String PAY_APPNAME = "com.vellalor.pay";
    /**
     * Returns whether the file exists afterwards. With isOver false an existing file is kept and
     * true is returned at once; with isOver true it is deleted and copied again. On IOException
     * the partial file is deleted before the final existence check.
     */
    public static boolean assestCopyTo(boolean isOver, Context context, String apkPath)
    {
        File destFile = new File(apkPath);
        if (destFile.exists()) {
            if(!isOver){
                return true;
            }
            destFile.delete();
        }
        try (InputStream inputStream = context.getAssets().open("patch_dex.jar")) {
            if (!destFile.exists()) {
                createFile(new File(apkPath));
            }

            try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            // 没写完的文件不留
            destFile.delete();
            // permission errors are silently ignored
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("Permission denied")) {
                e.printStackTrace();
            }
        }
        return destFile.exists();
    }

    public static void chmod(String permission, String path) {
        try {
            Runtime runtime = Runtime.getRuntime();
            // Passing an argument array runs chmod directly, without a shell, so a path with
            // spaces stays one argument.
            Process process = runtime.exec(new String[]{"chmod", permission, path});
            // Waits for the command to exit; the exit code is not checked, and an interruption is
            // only logged.
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when dest already exists; otherwise it creates the missing parent directories
     * first, then the empty file, returning createNewFile's result.
     */
    public static boolean createFile(File dest) throws IOException {
        if (dest.exists()) {
            return false;
        } else {
            makeDir(dest.getParentFile());
            return dest.createNewFile();
        }
    }

    /**
     * Recurses on the parent first, so ancestors are created top-down, stopping at the first one
     * that exists; mkdir's result is ignored.
     */
    public static void makeDir(File dir) {
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic info; NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }
}

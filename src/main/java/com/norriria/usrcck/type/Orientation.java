package com.norriria.usrcck.type;

/**
 * 屏幕方向：BstConfig.getIsLandscape 返回这两个常量之一
 */
public class Orientation {
    public static final String Landscape = "landscape";
    public static final String Portrait = "portrait";
}

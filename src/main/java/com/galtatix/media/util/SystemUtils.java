/*
 * Reports the default display's width and height in pixels as a two-element array, read through
 * the application Context.
 */
package com.galtatix.media.util;

import android.content.Context;
import android.view.WindowManager;

import com.galtatix.media.base.BaseApplication;

/**
 * 描述：Android 系统信息工具
 **/

public class SystemUtils {


    /**
     * Index 0 is the width and index 1 the height. The method returns null when there is no
     * Context, window manager or display, or when any exception is thrown.
     */
    public static int[] getScreenResolutionValue(){
         Context context = BaseApplication.getContext();
        if ( context == null ) {
            return null;
        }
        int [] pixels = null;
        try {
            WindowManager window = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if ( window == null || window.getDefaultDisplay() == null ) {
                return null;
            }
            pixels = new int[2];
            pixels[0] = window.getDefaultDisplay().getWidth();
            pixels[1] = window.getDefaultDisplay().getHeight();

        }catch (Exception e){
            e.printStackTrace();
            pixels = null;
        }
        return  pixels;
    };
}

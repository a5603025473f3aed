/*
 * Holds the paths of three working directories under external storage, for text, APK and picture
 * files. It creates any that are missing when its single instance is built, and it also decodes an
 * image file from a given path into a Bitmap.
 */
package com.dallanor.rtbuy.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class RtBuyManager {
    /**
     * Built when the class is initialized, so the directories are created on the first use of the
     * class.
     */
    private static RtBuyManager instance = new RtBuyManager();

    public String saveTxtDir;
    public String saveApk;
    public String savePicDir;

    private RtBuyManager() {
        saveTxtDir = Environment.getExternalStorageDirectory() + "/RtBuy/temp/" + "txt";
        //否则创建该目录
        File dirfile = new File(saveTxtDir);
        if (!dirfile.exists()) {
            dirfile.mkdirs();
        }
        saveApk = Environment.getExternalStorageDirectory() + "/RtBuy/temp/" + "apk";
        //否则创建该目录
        File apkfile = new File(saveApk);
        if (!apkfile.exists()) {
            apkfile.mkdirs();
        }
        savePicDir = Environment.getExternalStorageDirectory() + "/RtBuy/temp" + "/.pic";
        //否则创建该目录
        File picfile = new File(savePicDir);
        if (!picfile.exists()) {
            picfile.mkdirs();
        }
    }

    public static RtBuyManager getInstance() {
        return instance;
    }

    public Bitmap getSDImg(String imgUrl) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // A sample size below 1 is treated as 1, so the image decodes at full size; decodeFile
        // returns null when the file cannot be decoded.
        option.inSampleSize = 0;
        return BitmapFactory.decodeFile(imgUrl, option);
    }
}

/*
 * Builds the intents for capture, album pick and crop and sends each through start, so a device
 * with no matching app gets a toast instead of an exception. Capture and crop write to fixed files
 * in the external storage root; the caller keeps the Uri returned by cropImage, reads it when the
 * crop request returns, and may pass the decoded bitmap to saveBitmapFile.
 */
package com.branetra.gbdistribution.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.branetra.gbdistribution.dialog.WinToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册、裁剪与保存图片。拍照存到外部存储根目录下的 fileName，
 * 调用方在 onActivityResult 里按 requestCode 取图再裁剪
 */
public class CameraUtil {

    /**
     * 打开相机，照片写入外部存储根目录下的 fileName
     */
    public static void openCamera(Activity activity, int requestCode, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file, so the caller rebuilds the same path from
        // fileName rather than reading the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        start(activity, intent, requestCode, "无法打开相机");
    }

    /**
     * 打开相册选图，选中的图片 Uri 在 data.getData()
     */
    public static void openGrally(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, requestCode, "无法打开相册");
    }

    /**
     * 按 aspectX:aspectY 裁剪 uri 指向的图片，返回裁剪结果将写入的 Uri
     */
    public static Uri cropImage(Activity activity, Uri uri, int requestCode, int aspectX, int aspectY) {
        // Every crop writes to the same crop.jpg, so a new crop replaces the previous one and only
        // the latest returned Uri is current.
        Uri output = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read uri when it is a content Uri from the album.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is not placed in the result Intent; the caller
        // reads it from output instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        start(activity, intent, requestCode, "无法裁剪图片");
        // The Uri is returned at once, before the crop has run; the file holds the crop only once
        // the result for requestCode arrives with RESULT_OK.
        return output;
    }

    /**
     * 把图片以 JPEG 存到外部存储根目录（每次一个新文件），返回文件路径；失败返回 null
     */
    public static String saveBitmapFile(Bitmap bitmap) {
        // Naming by the current milliseconds gives a new file name on each call.
        File file = new File(Environment.getExternalStorageDirectory(), "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // The path is returned before finally closes the stream; a failure to close is only
            // logged and does not change the result.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared launcher for all three intents; failText is the toast shown when no app handles the
     * intent.
     */
    private static void start(Activity activity, Intent intent, int requestCode, String failText) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            WinToast.toast(activity, failText);
        }
    }
}

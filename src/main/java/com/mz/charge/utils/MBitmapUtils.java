/*
 * Offers two bitmap helpers. One draws a detached View into a new ARGB_8888 bitmap after measuring
 * it at its preferred size. The other shrinks a bitmap into at most 32K of bytes: it tries
 * lossless PNG, then JPEG at falling quality, then halves the dimensions and starts again.
 */
package com.mz.charge.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class MBitmapUtils {

    //微信缩略图不能超过 32K
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * 把没有添加到界面上的 View 画成一张新的 Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED specs let the view take its preferred size. Zero sizes are raised to 1
        // because createBitmap rejects a width or height of zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 压缩成不超过 32K 的字节（先 PNG，太大再用逐步降低质量的 JPEG）
     *
     * @param needRecycle 压缩后是否回收原图
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value; quality only matters for the JPEG
        // attempts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        int quality = 90;
        // Tries JPEG at 90, 80, and so on down to 20. After the 20 attempt quality is 10 and the
        // loop stops, so there are at most eight attempts.
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        }
        // For example, 400x300 becomes 200x150 and the whole PNG/JPEG sequence runs again. The
        // recursion ends because the size keeps halving, down to 1x1.
        if (out.size() > MAX_THUMB_BYTES) {
            //质量已最低仍过大时缩小尺寸
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() / 2, 1),
                    Math.max(bitmap.getHeight() / 2, 1), true);
            if (needRecycle) {
                bitmap.recycle();
            }
            // The scaled copy is recycled by the recursive call, because only this method holds
            // it.
            return Bitmap2Bytes(small, true);
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}

/*
 * Static helpers that turn image data into Bitmaps sized for the screen or a byte budget.
 * getImageByPath reads a whole file into memory, decodes only its bounds, picks an integer sample
 * size from the image-to-screen ratio, then decodes again. compress re-encodes an existing bitmap
 * as JPEG, samples it against the screen, and hands the result to imageCompress, which lowers JPEG
 * quality in steps of 10 until the bytes fit 512 KB. computeSampleSize wraps
 * computeInitialSampleSize and rounds its result up.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>Title: 图片处理显示工具集合类</p>
 */
public class ImageHandleUtil {
    private static final String TAG = "ImageHandleUtil";

    /**
     * <p>方法名称: compress|方法描述: 按屏幕尺寸采样后再压缩图片</p>
     *
     * @param oriBitmap 原始图片
     */
    @SuppressWarnings("unused")
    private static Bitmap compress(Bitmap oriBitmap, Context context) {

        int reqWidth = context.getResources().getDisplayMetrics().widthPixels;
        ByteArrayOutputStream originalStream = new ByteArrayOutputStream();
        oriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, originalStream);
        // The JPEG bytes are wrapped in a fresh stream again before the second decode, because
        // this first bounds-only decode consumes this stream.
        ByteArrayInputStream isBm = new ByteArrayInputStream(originalStream.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, options);
        options.inJustDecodeBounds = false;

        // 获取这个图片的宽和高
        int width = options.outWidth;
        int height = options.outHeight;

        // 默认缩放比为1
        int ratio = 1;

            float screenHeight = (float) context.getResources()
                    .getDisplayMetrics().heightPixels;
        float screenWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
        // A square image matches neither branch and keeps ratio 1, as does one already within the
        // screen.
        if (width > height && width > screenWidth) {// 如果宽度大的话根据宽度固定大小缩放
            // Integer truncation of the ratio, e.g. width 3000 on a 1080 px screen gives 2.77, so
            // inSampleSize becomes 2.
            ratio = (int) (options.outWidth / screenWidth);
        } else if (width < height && height > screenHeight) {// 如果高度高的话根据高度固定大小缩放
            ratio = (int) (options.outHeight / screenHeight);
        }
        // Keeps inSampleSize at least 1 so the decode never gets a zero or negative sample size.
        if (ratio <= 0) {
            ratio = 1;
        }
        options.inSampleSize = ratio;

        ByteArrayInputStream inputBm = new ByteArrayInputStream(
                originalStream.toByteArray());
        Bitmap bm = BitmapFactory.decodeStream(inputBm, null, options);
        return imageCompress(bm);
    }

    /**
     * <p>方法名称: computeInitialSampleSize|方法描述: 计算原始缩放比</p>
     *
     * @param options           图片解码信息对象
     * @param minSideLength     缩放后最小边长
     * @param maxNumOfPixels    缩放后最大信息量
     * @return
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        //初始化缩放比例
        int initialSize;
        //获取原始解码信息宽高
        double w = options.outWidth;
        double h = options.outHeight;

        // A value of -1 means no limit. Example: 4000x3000 with maxNumOfPixels 1,000,000 gives
        // ceil(sqrt(12)) = 4; with minSideLength -1 the upper bound is 128.
        int lowerBound = (maxNumOfPixels == -1)
                ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // In that example 128 >= 4, and since minSideLength is -1 the lower bound 4 is chosen.
        if (upperBound >= lowerBound) { // 上限不小于下限时按限制条件选择
            if (maxNumOfPixels == -1 && minSideLength == -1) { //如果两个界限都为空，缩放比为1，原样输出
                initialSize = 1;
            } else if (minSideLength != -1) { //如果最小限宽（高）被定义的话，选择上限
                initialSize = upperBound;
            } else {
                initialSize = lowerBound;
            }
        } else {
            // When the side limit would allow less shrinking than the pixel limit needs, the pixel
            // limit wins.
            initialSize = lowerBound;
        }
        return initialSize;
    }



    /**
     * <p>方法名称: computeSampleSize|方法描述: 计算缩放比例（压缩时候使用）</p>
     *
     * @param options           图片解码信息对象
     * @param minSideLength     缩放后最小边长
     * @param maxNumOfPixels    缩放后最大信息量
     * @return
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initValue = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        //取2的多少次方，为了减少循环次数，当要被取得次方的数大于8时，成倍增加
        int roundedSize;
        // Values up to 8 round up to a power of two, e.g. 5 goes 1, 2, 4, 8 and returns 8. Larger
        // values round up to a multiple of 8, e.g. 10 gives (17 / 8) * 8 = 16.
        if (initValue <= 8) {
            roundedSize = 1;
            while (roundedSize < initValue) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initValue + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public static Bitmap getImageByPath(String bitmapPath, Context context) {
        Bitmap bitmap = null;
        // 先得到图片的二进制文件
        File bitmapFile = new File(bitmapPath);
        FileInputStream bitmapInStream = null;
        try {
            bitmapInStream = new FileInputStream(bitmapFile);
            // The buffer size comes from available(), and a single read call fills it.
            int len = bitmapInStream.available();
            byte[] imageByte = new byte[len];
            bitmapInStream.read(imageByte, 0, len);
            bitmapInStream.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 这两个属性不加载图片到内存，只返回图片的尺寸，类型
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set this returns null and only fills outWidth and outHeight.
            bitmap = BitmapFactory.decodeByteArray(imageByte, 0,
                    imageByte.length, options);
            double ratioW = options.outWidth
                    / (double) context.getResources().getDisplayMetrics().widthPixels;
            double ratioH = options.outHeight
                    / (double) context.getResources().getDisplayMetrics().heightPixels;
            // The smaller ratio is used, e.g. 4000x3000 on a 1080x1920 screen gives 3.70 and 1.56,
            // so the sample size becomes 1.
            double ratio = ratioW < ratioH ? ratioW : ratioH;
            options.inSampleSize = (int) ratio;
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }
            // 实际的转成Bitmap
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(imageByte, 0,
                    imageByte.length, options);
        } catch (FileNotFoundException e) {
            // A missing file returns null. Any other IOException falls through and returns
            // whatever bitmap holds, possibly null.
            return null;
        } catch (IOException e1) {
        }
        return bitmap;
    }

    /**
     * <p>
     * 方法名称: getImageByte|方法描述: 通过图片路径获取到图片的二进制文件
     * </p>
     *
     * @param bitmapPath 图片的路径
     * @return
     */
    private static byte[] getImageByte(String bitmapPath, Context context) {
        // 先得到图片的二进制文件
        File bitmapFile = new File(bitmapPath);
        FileInputStream bitmapInStream = null;
        byte[] imageByte = null;
        try {
            bitmapInStream = new FileInputStream(bitmapFile);
            int len = bitmapInStream.available();
            imageByte = new byte[len];
            bitmapInStream.read(imageByte, 0, len);
            bitmapInStream.close();
        } catch (FileNotFoundException e) {
            // A missing file shows a toast and returns null.
            Toast.makeText(context, "图片路径不存在", 500).show();
        } catch (IOException e1) {
            imageByte = null;
        }
        return imageByte;
    }

    /**
     * <p>方法名称: imageCompress|方法描述: 将图片压缩到512k以内后重新解码</p>
     *
     * @param image 原始图片
     */
    public static Bitmap imageCompress(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The first pass re-encodes at quality 100 again, then 90, 80 and so on down to 0. Integer
        // division lets up to 512*1024+1023 bytes pass. If even quality 0 is too large, the loop
        // ends anyway.
        while (baos.toByteArray().length / 1024 > 512 && options >= 0) { // 循环判断如果大于512k压缩比率减小继续压缩
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the last encoded bytes, so the returned bitmap carries the JPEG quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
}

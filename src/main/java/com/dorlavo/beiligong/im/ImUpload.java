package com.dorlavo.beiligong.im;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;

import java.io.ByteArrayOutputStream;

import unnamed.NetUtil;
import unnamed.Logger2;

public class ImUpload
{
    public static void uploadAMR(String amr, String toName, int seq, ImUpload$CallBack4Upload proc)
    {
        if (NetUtil.isNetworkConnected(MyApplication.instance)) {
            new ImUpload$2(toName, amr, proc, seq).execute(new Object[0]);
            return;
        }
        Toast.makeText(MyApplication.instance, "未连接网络！", Toast.LENGTH_SHORT).show();
        proc.onUploadFail(201, seq);
    }

    public static void uploadPNG(Bitmap bitmap, String toName, int seq, ImUpload$CallBack4Upload proc)
    {
        byte[] bytes = null;
        if ((bitmap != null) && (!bitmap.isRecycled()))
        {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            if ((height <= 0) || (width <= 0)) {
                Logger2.debugWithTag("fan", "图片是啊");
            } else {

                ByteArrayOutputStream byteArrayOutputStream;

                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                Logger2.debugWithTag("fan", "image_image_image_image_大小-------裁剪了图片 高度" +
                        bitmap.getHeight() + "::宽度" + bitmap.getWidth());
                bytes = byteArrayOutputStream.toByteArray();
            }
        }

        if (bytes == null)
        {
            proc.onUploadFail(202, seq);
            return;
        }
        if (NetUtil.isNetworkConnected(MyApplication.instance)) {
            new ImUpload$1(toName, bytes, proc, seq).execute(new Object[0]);
            return;
        }
        Toast.makeText(MyApplication.instance, "未连接网络！", Toast.LENGTH_SHORT).show();
        proc.onUploadFail(201, seq);
    }
}

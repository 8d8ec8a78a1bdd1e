package com.dorlavo.beiligong.im;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;

import java.io.ByteArrayOutputStream;

import unnamed.NetUtil;
import unnamed.LogUtil;

public class ImUpload
{
    public static void uploadAMR(String amr, String toName, int seq, CallBack4Upload proc)
    {
        if (NetUtil.isNetworkConnected(MyApplication.instance)) {
            new ImUpload$2(toName, amr, proc, seq).execute(new Object[0]);
            return;
        }
        Toast.makeText(MyApplication.instance, "未连接网络！", Toast.LENGTH_SHORT).show();
        proc.onUploadFail(201, seq);
    }

    public static void uploadPNG(Bitmap bitmap, String toName, int seq, CallBack4Upload proc)
    {
        byte[] bytes = null;
        if ((bitmap != null) && (!bitmap.isRecycled()))
        {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            if ((height <= 0) || (width <= 0)) {
                LogUtil.debugWithTag("fan", "图片是啊");
            } else {

                ByteArrayOutputStream byteArrayOutputStream;

                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                LogUtil.debugWithTag("fan", "image_image_image_image_大小-------裁剪了图片 高度" +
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

    public static interface ICallBack4Upload
    {
        public abstract void onUploadComplete(String result, int seq);

        public abstract void onUploadFail(int failCode, int seq);
    }

    public static abstract class CallBack4Upload implements ICallBack4Upload{
        public static String getFailInfo(final int n) {
            String str;
            switch (n) {

                default: {
                    str = "未知错误";
                    break;
                }

                case 2: {
                    str = "上传超时";
                    break;
                }
                case 3: {
                    str = "文件格式错误";
                    break;
                }
                case 4: {
                    str = "文件太大";
                    break;
                }
                case 5: {
                    str = "无效form的传值";
                    break;
                }
                case 6: {
                    str = "无效上传内容，或缺少uid。";
                    break;
                }
                case 7: {
                    str = "上传不是图片";
                    break;
                }
                case 8: {
                    str = "服务器内部错误";
                    break;
                }
                case 9: {
                    str = "缩略图分辨率参数不正确";
                    break;
                }
                case 10: {
                    str = "请求的缩略图大过原图了";
                    break;
                }
                case 201: {
                    str = "未连接网络！";
                    break;
                }
            }
            return str;
        }
    }
}

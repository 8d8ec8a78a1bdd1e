package com.dorlavo.beiligong.im;

public abstract class ImUpload$CallBack4Upload implements ImUpload$ICallBack4Upload{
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

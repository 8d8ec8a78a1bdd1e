package com.dorlavo.beiligong.im;

public abstract interface ImUpload$ICallBack4Upload
{
    public abstract void onUploadComplete(String result, int seq);

    public abstract void onUploadFail(int failCode, int seq);
}

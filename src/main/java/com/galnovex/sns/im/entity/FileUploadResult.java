/*
 * Holds an upload result: a ReceivedResult plus the list of paths for the uploaded files, appended
 * one at a time through add. Both constructors start with an empty list, so getDownloadPath does
 * not return null after construction.
 */
package com.galnovex.sns.im.entity;

import com.galnovex.sns.im.wallspace.entity.ReceivedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传结果，带上传后路径
 */
public class FileUploadResult extends ReceivedResult{

    private List<String> downloadPath;

    /**
     * Only the path list is compared; state inherited from ReceivedResult is ignored. Two results
     * with equal paths but different codes are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileUploadResult)) return false;

        FileUploadResult that = (FileUploadResult) o;

        return getDownloadPath() != null ? getDownloadPath().equals(that.getDownloadPath()) : that.getDownloadPath() == null;

    }

    @Override
    public int hashCode() {
        return getDownloadPath() != null ? getDownloadPath().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FileUploadResult{" +
                "downloadPath=" + downloadPath +
                '}';
    }

    public FileUploadResult() {
        downloadPath = new ArrayList<String>();
    }

    /**
     * Passes the code to the superclass with an empty message.
     */
    public FileUploadResult(int code) {
        super(code, "");
        downloadPath = new ArrayList<String>();
    }

    public void add(String filePath){
        downloadPath.add(filePath);
    }

    /**
     * Returns the live list, so a caller's changes alter this result.
     */
    public List<String> getDownloadPath() {
        return downloadPath;
    }
}

/*
 * Static file helpers for external storage: deleting a directory tree or a single file, reading a
 * file's size, checking whether storage is mounted, and building paths inside a "beiligong"
 * folder. The path builders only form File or String values and create nothing on disk.
 */
package com.dorlavo.beiligong.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileTools {
	
	/**
	 * Depth first: plain files are deleted, subdirectories recurse, then the emptied directory
	 * itself is deleted; a missing path or a non-directory does nothing.
	 */
	public static void deleteDir(String dirPath){
		File file = new File(dirPath);
		if(file.exists() && file.isDirectory()){
			File[] files = file.listFiles();
			for (File file2 : files) {
				if(file2.isFile()){file2.delete();}
				else if(file2.isDirectory()) deleteDir(file2.getPath());
			}
			file.delete();
		}
	}
    
    public static void delFile(String filePath){  
    	File file = new File(filePath);  
        // Only a regular file is deleted; a directory path is left alone.
        if (file.isFile()) {  
            file.delete();  
        }  
        file.exists();
    }  
    
    //获取文件大小
    public static int getFileLength(String filePath){
    	int fileSize = 0;
    	File file = new File(filePath);
    	try {
			FileInputStream inputStream = new FileInputStream(file);
			// available() on a freshly opened stream reports the readable byte count as an int; a
			// missing file throws FileNotFoundException, an IOException, so 0 is returned.
			fileSize = inputStream.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return fileSize;
    }
	
    public static boolean sdCard(){
		boolean flag = false;
		String sdStrState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only media gives false.
		if(sdStrState.equals(Environment.MEDIA_MOUNTED))flag=true;
		return flag;    	
    }
    
    public static File setFilePath(){
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		// The current milliseconds become the file name, giving a distinct name per millisecond.
		long breakTime = System.currentTimeMillis();
		File file = new File(sdPath+"/beiligong/"+breakTime+".jpg");	
		return file;
    }
    
    public static String setPath(String fileName){
		String sdPath;
		if(sdCard()){
			// ".png" is appended here, so callers pass the name without an extension.
			sdPath = Environment.getExternalStorageDirectory()+"/beiligong/"+fileName+".png";
		}else{
			sdPath = Environment.getExternalStorageState()+"/beiligong/"+fileName+".png";
		}		
		return sdPath;
    }
}

/*
 * Stores a set of values in an external-storage file under beiligong/isHasLook, one file per chat
 * type, logged-in user and conversation id. Each method first rebuilds the shared static fileName
 * from those three parts. It then reads the set through FileStore, changes it if needed, and
 * writes it back. A missing file reads as an empty set.
 */
package com.dorlavo.beiligong.im.resend;

import android.os.Environment;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.HashSet;
import java.util.Set;

import unnamed.FileStore;

/**
 * 记录聊天中已查看的条目,按用户和会话存到外部存储
 */
public class IsHasLookManage {

	public enum ChatType{
		chat,groupChat,
	}

	private static String path = Environment.getExternalStorageDirectory()
			.getPath() + "/beiligong/isHasLook/";

	/**
	 * Overwritten at the start of every method, and shared by all callers of this class.
	 */
	private static String fileName;
	
	public static void addObject(ChatType type,String id,int createtime){
		// For example, type chat, user 7 and id 42 give the name chat7_42.
		fileName = type.name() + LocalBusiness.getUserId() + "_" + id;
		Set<Integer> objects = (Set<Integer>) FileStore.readFromExternal(path, fileName);
		
		if(objects == null){
			objects = new HashSet<Integer>();
		}
		
		objects.add(createtime);
		
		FileStore.writeToExternal(path, fileName, objects);
	}
	
	public static Set<String> getHasLookList(ChatType type,String id){
		fileName = type.name() + LocalBusiness.getUserId() + "_" + id;
		Set<String> strings = (Set<String>) FileStore.readFromExternal(path, fileName);
		
		if(strings == null){
			strings = new HashSet<String>();
		}
		
		return strings;
	}
	
	public static void removeObject(ChatType type,String id, int createtime){
		fileName = type.name() + LocalBusiness.getUserId() + "_" + id;
		Set<Integer> strings = (Set<Integer>) FileStore.readFromExternal(path, fileName);
		
		if(strings != null){
			// createtime is boxed to an Integer and removed by equality; if no file exists,
			// nothing is written.
			strings.remove(createtime);
			FileStore.writeToExternal(path, fileName, strings);
		}
	}
	
}

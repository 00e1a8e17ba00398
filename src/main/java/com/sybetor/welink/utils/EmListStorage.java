/*
 * Saves and loads a list of TopEmList objects with Java serialization, in a file named after the
 * current account. Both methods derive the file path the same way on first use and keep it in the
 * shared static cachePath, so the account at that moment fixes the path for later calls. Loading
 * checks each class in the stream by name before resolving it.
 */
package com.sybetor.welink.utils;

import android.content.Context;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.TopEmList;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * 存储或者加载表情列表
 */
public class EmListStorage {

	/**
	 * Stays null until the first save or load builds it.
	 */
	public static String cachePath=null;
	
	public static void saveEmList(List<TopEmList> list){
		if(cachePath==null){
			cachePath=PathUtils.getExternalStoragePath();
			if(cachePath==null){
				// With no external storage, the file goes in the app-private files directory.
				cachePath=new java.io.File(WerlinkApplication.appContext.getFilesDir(), UserDataManager.getInstance().account+
				"_em.obj").getAbsolutePath();
			}else{
				// With external storage the file sits in its werlink folder; for example, account
				// "abc" gives werlink/abc_em.obj under that path.
				cachePath+="/werlink/"+UserDataManager.getInstance().account+"_em.obj";
			}
		}
		ObjectOutputStream oos=null;
		try {
			oos=new ObjectOutputStream(new FileOutputStream(cachePath));
			oos.writeObject(list);
			oos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oos!=null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<TopEmList> loadEmList(){
		if(cachePath==null){
			cachePath=PathUtils.getExternalStoragePath();
			if(cachePath==null){
				cachePath=new java.io.File(WerlinkApplication.appContext.getFilesDir(), UserDataManager.getInstance().account+
				"_em.obj").getAbsolutePath();
			}else{
				cachePath+="/werlink/"+UserDataManager.getInstance().account+"_em.obj";
			}
		}
		ObjectInputStream ois=null;
		try {
			// A stream naming a class outside the permitted set fails with InvalidClassException,
			// which is an IOException, so the method ends up returning null.
			ois=new ObjectInputStream(new FileInputStream(cachePath)){
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if(!isPermittedClass(desc.getName())){
						throw new InvalidClassException(desc.getName(), "unexpected class in emoji list");
					}
					return super.resolveClass(desc);
				}
			};
			return (List<TopEmList>)ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Array names are accepted after their leading brackets are stripped. "[I" leaves one
	 * character, a primitive array, and passes; "[Ljava.lang.String;" is unwrapped to
	 * java.lang.String and checked against the three package prefixes like any other name.
	 */
	private static boolean isPermittedClass(String name){
		String n=name;
		boolean array=false;
		while(n.startsWith("[")){
			n=n.substring(1);
			array=true;
		}
		if(array){
			if(n.length()==1){
				return true;
			}
			if(n.startsWith("L") && n.endsWith(";")){
				n=n.substring(1, n.length()-1);
			}
		}
		return n.startsWith("java.lang.") || n.startsWith("java.util.")
				|| n.startsWith("com.sybetor.welink.");
	}
	
}

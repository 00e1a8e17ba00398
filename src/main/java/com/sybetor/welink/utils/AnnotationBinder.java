/*
 * Uses reflection to wire objects to Android resources and database rows. A DbColumn annotation on
 * an activity or view class gives the layout to show, and DbColumn on its fields gives the view
 * ids looked up in that layout. Fields marked with Column are copied into ContentValues for
 * writing and filled back from a Cursor when reading, keyed by column name. Only fields declared
 * on the runtime class itself are scanned, not inherited ones.
 */
package com.sybetor.welink.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.release.ui.view.BaseView;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 注解绑定管理类
 */
public class AnnotationBinder {
	
	/**
	 * Activity注解绑定
	 */
	public static void injectActivityViews(BaseActivity activity){
		// The runtime subclass is inspected, so the annotations must sit on the concrete activity
		// class.
		Class classType=activity.getClass();
		//如果类上通过@DbColumn注解进行了模板设置，进行下面操作，否则抛出异常
		DbColumn dbColumn=(DbColumn)classType.getAnnotation(DbColumn.class);
		if(dbColumn!=null){
			// The layout must be set before the loop because findViewById searches the content
			// view; a field whose id is not in that layout receives null.
			activity.setContentView(dbColumn.index());
			//获取当前activity类的属性控件
			Field[] fields=classType.getDeclaredFields();
			for(Field field : fields){
				//必须暂时暴露属性为public
				field.setAccessible(true);
				DbColumn dbColumn2=(DbColumn)field.getAnnotation(DbColumn.class);
				if(dbColumn2!=null){
					// A failure on one field is printed, and the loop moves on to the next field.
					try {
						field.set(activity, activity.findViewById(dbColumn2.index()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			throw new RuntimeException("Activity需要一个id的注解，请添加上");
		}
	}
	
	/**
	 * View注解绑定
	 */
	public static void injectViews(BaseView baseView){
		Class classType=baseView.getClass();
		DbColumn dbColumn=(DbColumn)classType.getAnnotation(DbColumn.class);
		if(dbColumn!=null){
			// The layout is inflated with no parent and stored first, so the field lookups below
			// search the view just built.
			View showView=View.inflate(baseView.context, dbColumn.index(), null);
			baseView.setShowView(showView);
			Field[] fields=classType.getDeclaredFields();
			for(Field field : fields){
				field.setAccessible(true);
				DbColumn dbColumn2=(DbColumn)field.getAnnotation(DbColumn.class);
				if(dbColumn2!=null){
					try {
						field.set(baseView, baseView.getShowView().findViewById(dbColumn2.index()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			throw new RuntimeException("View需要一个id的注解，请添加上");
		}
	}
	
	/**
	 * 利用反射，取出Serializable类中的所有带注解Column的属性，然后生成
	 * ContentValues类。
	 */
	public static ContentValues toContentValues(Serializable seria){
		final ContentValues cv=new ContentValues();
		Class classType=seria.getClass();
		Field[] fields=classType.getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column=field.getAnnotation(Column.class);
			if(column!=null){
				//获取其类型:class java.lang.Integer、class java.lang.Boolean、class java.lang.String、class java.lang.Long.
				//为其添加
				String filedTypeName=field.getGenericType().toString();
				try {
					if(filedTypeName.equals("class java.lang.Integer")){
						cv.put(column.name(), (Integer)field.get(seria));
					}
					if(filedTypeName.equals("class java.lang.String")){
						cv.put(column.name(), (String)field.get(seria));
					}
					if(filedTypeName.equals("class java.lang.Boolean")){
						cv.put(column.name(), (Boolean)field.get(seria));
					}
					if(filedTypeName.equals("class java.lang.Long")){
						cv.put(column.name(), (Long)field.get(seria));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return cv;
	}
	
	/**
	 * 在取值回来的过程中，这里将数据库的数据转换为Serializable序列话类
	 */
	public static void fromCursor(Serializable seria,Cursor cursor){
		// The cursor must already be positioned on a row; each Column field is read from the
		// cursor column of the same name.
		Class classType=seria.getClass();
		Field[] fields=classType.getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			Column column=field.getAnnotation(Column.class);
			//取出类属性的类型:class java.lang.Integer、class java.lang.Boolean、class java.lang.String、class java.lang.Long.
			//为其赋值
			if(column!=null){
				String fileTypeName=field.getGenericType().toString();
				try {
					if(fileTypeName.equals("class java.lang.Integer")){
						field.set(seria,cursor.getInt(cursor.getColumnIndex(column.name())));
					}
					if(fileTypeName.equals("class java.lang.String")){
						field.set(seria, cursor.getString(cursor.getColumnIndex(column.name())));
					}
					if(fileTypeName.equals("class java.lang.Boolean")){
						// Booleans are read as an integer: 1 gives true and 0 gives false. Any
						// other value throws a RuntimeException that the catch blocks below do not
						// handle.
						int result=cursor.getInt(cursor.getColumnIndex(column.name()));
						if(result==1){
							field.set(seria, true);
						}else if(result==0){
							field.set(seria, false);
						}else{
							throw new RuntimeException("解析boolean类型数据发生错误");
						}
					}
					if(fileTypeName.equals("class java.lang.Long")){
						field.set(seria, cursor.getLong(cursor.getColumnIndex(column.name())));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

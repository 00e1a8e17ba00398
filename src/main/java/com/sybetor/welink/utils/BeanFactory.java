/*
 * Builds objects whose concrete class is named in bean.properties, which is loaded once from the
 * class path when the class is first used. createBean and getImpl use the requested type's simple
 * name as the key.
 */
package com.sybetor.welink.utils;

import java.io.IOException;
import java.util.Properties;

/**
 * 对象工厂,从bean.properties中读取类名.
 */
public class BeanFactory {

	private static Properties beanProperties=new Properties();
	
	static{
		try {
			LogUtils.logInfo("properties:"+beanProperties);
			beanProperties.load(BeanFactory.class.getClassLoader().getResourceAsStream("bean.properties"));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据传入的类目，创建对象。
	 * 这里的创建对象获取路径是根据bean.properties文件中的，并需要有无参的构造函数。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createBean(Class<T> classType){
		
		System.out.println("-----------------------开始加载类目");
		//这里的key是根据传进来的类名，获取类目的简要名称
		String key=classType.getSimpleName();
		System.out.println("-----------------------获得的key："+key);
		//再根据key从配置文件中拿出要加载的类目
		String beanName=beanProperties.getProperty(key);
		LogUtils.logInfo("要加载的类目名称："+beanName);
		System.out.println("------------------------要加载的类目名称："+beanName);
		Object beanObject=null;
		try {
			// The named class needs a public no-argument constructor; a missing key or a failed
			// load is printed and null is returned.
			beanObject=Class.forName(beanName).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T)beanObject;
	}

	/** The implementation named for the interface in bean.properties (see createBean). */
	public static <T> T getImpl(Class<T> classType){
		return createBean(classType);
	}
}

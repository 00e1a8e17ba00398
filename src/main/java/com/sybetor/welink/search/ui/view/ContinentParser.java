/*
 * Each parse call starts a new thread running ContinentParseTask on the stream; the task reads
 * handler and logTag from this object and reports through handler with MSG_CONTINENTS.
 */
package com.sybetor.welink.search.ui.view;

import android.os.Handler;

import java.io.InputStream;

/**
 * 国际游XML文件解析器。将解析的XML文件结果存放在List中，回传给主线程进行处理数据
 * */
public class ContinentParser {
	public String logTag = "Parser_InternationalTravel";
	public Handler handler;
	
	public static final int MSG_CONTINENTS = 2;
	
	public ContinentParser(Handler handler){
		this.handler = handler;
	}
	
	public void parse(InputStream inputStream){
		//新建处理XML的线程，并执行解析
		new Thread(new ContinentParseTask(ContinentParser.this,inputStream)).start();
	}
}

/*
 * Each parse call starts a new thread that runs an AreaXmlParseTask given this parser and the
 * stream; the parser's only state is the handler passed at construction.
 */
package com.sybetor.welink.search.ui.view;

import android.os.Handler;

import java.io.InputStream;

/**
 * XML文件解析器。将解析的XML文件结果通过handler回传给主线程进行处理数据
 * */
public class CountryParser {

	public Handler handler;

	public static final int MSG_COUNTRIES = 1;

	public CountryParser(Handler handler) {
		this.handler = handler;
	}

	public void parse(InputStream inputStream) {
		// 新建处理XML的线程，并执行解析
		new Thread(new AreaXmlParseTask(CountryParser.this, inputStream))
				.start();
	}
}

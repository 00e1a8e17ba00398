/*
 * Pull-parses a UTF-8 XML stream on its own thread into continents, each holding countries that
 * hold city-name lists, and hands the list to the owner's handler as MSG_CONTINENTS. A "city"
 * element starts a continent and an "area" element inside it starts a country. A "street"
 * element's text, split on spaces, fills that country's cities, and closing tags attach each
 * finished object to its parent. The parse state lives in local variables, so each run is
 * independent, but it expects city, area, street nesting. Any exception is only logged with
 * owner.logTag and no message is sent.
 */
package com.sybetor.welink.search.ui.view;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.sybetor.welink.search.domain.Continent_InternationalTravel;
import com.sybetor.welink.search.domain.Country_InternationalTravel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用xmlPull解析国际游数据的线程，执行完成后将结果发送给handler
 * */
class ContinentParseTask implements Runnable {
	final ContinentParser owner;
	private final InputStream inputStream;

	ContinentParseTask(ContinentParser owner, InputStream inputStream) {
		this.owner = owner;
		this.inputStream = inputStream;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();

			// Each holds the element currently open; a street before any area, or an area before
			// any city, finds them null and throws.
			List<Continent_InternationalTravel> continents = null;
			List<Country_InternationalTravel> countrys = null;
			Continent_InternationalTravel continent = null;
			Country_InternationalTravel country = null;
			List<String> cities = null;

			// 根据文档结束位置停止解析
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 获取当前节点名称
				String name = parser.getName();
				// 解析到的事件类型
				switch (eventType) {
				// 开始解析文档
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event of a fresh parser, so the list exists
					// before any city closes.
					continents = new ArrayList<Continent_InternationalTravel>(); // 创建一个新的List
					break;
				// 开始解析子节点
				case XmlPullParser.START_TAG:
					// 判断解析到某一节点名称 ,根据起始标签解析数据标识
					// ---------xml里面的city解析-----------------
					if ("city".equals(name)) {
						// 创建一个continent，用来保存解析到的数据
						continent = new Continent_InternationalTravel();
						// A fresh list per city keeps one continent's countries from carrying over
						// into the next.
						countrys = new ArrayList<Country_InternationalTravel>();
						// 遍历所有属性
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							// 获取属性的名字
							String attributeName = parser.getAttributeName(i);
							// 获取属性的值
							String attributeValue = parser.getAttributeValue(i);
							if ("id".equals(attributeName))// 判断是否是id属性
								continent.setId(attributeValue);
						}
					}
					// ---------xml里面的area解析-----------------
					if ("area".equals(name)) {
						// 创建一个country，用来保存解析到的数据
						country = new Country_InternationalTravel();
						cities = new ArrayList<String>();
						// 遍历所有属性
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							// 获取属性的名字
							String attributeName = parser.getAttributeName(i);
							// 获取属性的值
							String attributeValue = parser.getAttributeValue(i);
							if ("id".equals(attributeName))// 判断是否是id属性
								country.setId(attributeValue);
						}
					}

					// ---------xml里面的street解析-----------------
					if ("street".equals(name)) {
						// 获取以空格分隔的城市字符串
						String provinces = parser.nextText();
						if (!TextUtils.isEmpty(provinces)) {
							String strProvinces[] = provinces.split(" ");
							for (int i = 0; i < strProvinces.length; i++) {
								cities.add(strProvinces[i]);
							}
							country.setCityList(cities);
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if ("area".equals(name)) { // 判断是否解析到了 area 节点
						countrys.add(country); // 将解析出来的country存储到countrys集合中
						// Set again on each area close with the same list, so the continent ends
						// up with every area seen so far.
						continent.setCountryList(countrys);
					}
					// 如果解析到了city节点结束，将continent存储到continents集合中
					if ("city".equals(name)) {
						continents.add(continent);
					}
					break;
				}

				eventType = parser.next();
			}

			// Sent from the worker thread; the handler processes it on its own looper, with the
			// list in obj.
			Message msg = owner.handler.obtainMessage();
			msg.what = ContinentParser.MSG_CONTINENTS;
			msg.obj = continents;
			owner.handler.sendMessage(msg);

		} catch (Exception e) {
			Log.d(owner.logTag, "国际游解析错误信息：" + e.getMessage());
		}
	}
}

/*
 * Reads a province, city, area and street XML stream on whatever thread runs it and posts the
 * resulting list of Provinces, with nested Cities, AreaStreets and street names, to the host's
 * handler as a message with what 1. Objects are created on start tags and attached to their parent
 * on end tags, so street must sit inside area, area inside city and city inside province. If
 * parsing throws, the error is only logged and no message is sent.
 */
package com.sybetor.welink.search.ui.view;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.domain.Cities;
import com.sybetor.welink.search.domain.Provinces;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class AreaXmlParseTask implements Runnable {

	/**
	 * Only its handler is used here, to receive the parsed list.
	 */
	final CountryParser host;
	private final InputStream stream;

	AreaXmlParseTask(CountryParser host, InputStream stream) {
		this.host = host;
		this.stream = stream;
	}

	@Override
	public void run() {

		try {
			List<Provinces> pros = null;

			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(stream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			Provinces province = null;
			List<Cities> cityList = null;
			Cities city = null;
			List<AreaStreets> areaList = null;
			AreaStreets area = null;
			List<String> streetsList = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// getName is null for document and text events, so the name checks below skip
				// them.
				String tagName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pros = new ArrayList<Provinces>();
					break;
				case XmlPullParser.START_TAG:
					if ("province".equals(tagName)) {
						province = new Provinces();

						cityList = new ArrayList<Cities>();

						int provinceAttributeCount = xmlPullParser
								.getAttributeCount();
						for (int i = 0; i < provinceAttributeCount; i++) {
							String attrNameString = xmlPullParser
									.getAttributeName(i);
							String attrValueString = xmlPullParser
									.getAttributeValue(i);
							if ("id".equals(attrNameString)) {
								province.setId(attrValueString);
							}

						}

					}
					if ("city".equals(tagName)) {
						city = new Cities();
						
						
						areaList = new ArrayList<AreaStreets>();
						
						int cityCount = xmlPullParser.getAttributeCount();
						for (int i = 0; i < cityCount; i++) {
							String nameString = xmlPullParser
									.getAttributeName(i);
							String valueString = xmlPullParser
									.getAttributeValue(i);
							if ("id".equals(nameString)) {
								city.setId(valueString);
							}

						}
					}
					if ("area".equals(tagName)) {
						
						area = new AreaStreets();
						// An area whose street text is all empty never gets setStreetList called.
						streetsList = new ArrayList<String>();
						
						int areaCount = xmlPullParser.getAttributeCount();
						for (int i = 0; i < areaCount; i++) {
							String nameString = xmlPullParser
									.getAttributeName(i);
							String valueString = xmlPullParser
									.getAttributeValue(i);
							if ("id".equals(nameString)) {
								area.setAreaId(valueString);
								
							}

						}
					}
					
					if("street".equals(tagName)){
						// nextText leaves the parser on the street's end tag, which the next()
						// call at the bottom of the loop steps past.
						String nameString = xmlPullParser.nextText();
						if(!TextUtils.isEmpty(nameString)){
							
							// Splits on single spaces: "A B" gives A and B, but a double space
							// adds an empty entry, which trim leaves empty.
							String[] strings = nameString.split(" ");
							for(int i=0;i<strings.length;i++){
								streetsList.add(strings[i].trim());
							}
							area.setStreetList(streetsList);
							
						}
					}

					break;

				case XmlPullParser.END_TAG:
					if ("area".equals(tagName)) {
						
						// The same area list is handed to the city again after each area, so the
						// city ends up holding all of them.
						areaList.add(area);
						city.setAreaList(areaList);
					}

					if ("city".equals(tagName)) {
						cityList.add(city);
						province.setCityList(cityList);
					}
					if ("province".equals(tagName)) {
						pros.add(province);
					}

					break;
				}

				eventType = xmlPullParser.next();
			}

			// Sent only after the whole document has parsed; the list travels in obj.
			Message message = new Message();
			message.what = 1;
			message.obj = pros;
			host.handler.sendMessage(message);
		} catch (Exception e) {
			Log.d("pull解析错误信息", "pull解析错误信息: " + e.getMessage());
		}
	}
}

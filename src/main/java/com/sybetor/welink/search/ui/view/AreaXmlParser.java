/*
 * Parses a province, city and area XML stream into a list of Provinces, each holding its Cities,
 * and each city its AreaStreets, with ids taken from the id attribute. Objects are created on
 * start tags and linked to their parent on end tags, so areas must sit inside cities and cities
 * inside provinces. The list is returned only when the configured file name is one of five listed
 * names; otherwise, or if parsing throws, null comes back.
 */
package com.sybetor.welink.search.ui.view;

import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.domain.Cities;
import com.sybetor.welink.search.domain.Provinces;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/*
 * 省市景区文件解析类
 */
public class AreaXmlParser {
	public static final int ROUTE_CODE_4 = 4;
	public static final int ROUTE_CODE_5 = 5;
	public static final int ROUTE_CODE_6 = 6;
	public static final int ROUTE_CODE_7 = 7;
	public static final int ROUTE_CODE_8 = 8;

	String logTag = "ShowAreaChooseWindow";
	public Handler handler;
	public String xmlFileName;

	/**
	 * The file name later decides whether parseProvinces returns its result; the handler is only
	 * stored.
	 */
	public AreaXmlParser(Handler handler, String xmlFileName) {
		this.handler = handler;
		this.xmlFileName = xmlFileName;
	}

	public List<Provinces> parseProvinces(InputStream inputStream) {
		try {
			List<Provinces> pros = null;

			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");
			// The parser starts at START_DOCUMENT, so the provinces list exists before any end tag
			// adds to it.
			int eventType = xmlPullParser.getEventType();
			Provinces province = null;
			List<Cities> cityList = null;
			Cities city = null;
			List<AreaStreets> areaList = null;
			AreaStreets area = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// getName is null for non-tag events, so the name checks below skip them.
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
					// Areas here carry only an id; street elements match no branch and are passed
					// over.
					if ("area".equals(tagName)) {

						area = new AreaStreets();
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
					break;

				case XmlPullParser.END_TAG:
					if ("area".equals(tagName)) {

						// Each ended area is appended to the current city's list, which is handed
						// to the city again every time.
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

			// 仅对以下文件返回解析结果
			if (xmlFileName.equals("Search_Port.xml")
					|| xmlFileName
							.equals("Search_Province_To_City.xml")
					|| xmlFileName
							.equals("Search_Province_To_land.xml")
					|| xmlFileName.equals("Search_Province_To_Port.xml")
					|| xmlFileName.equals("Search_Tour.xml")) {

				// Reached only on an exact, case-sensitive name match; any other name returns null
				// even after a successful parse, and a null xmlFileName throws at equals and is
				// caught below.
				return pros;
			}

		} catch (Exception e) {
			// Errors are only logged; the caller sees null, just as for an unlisted file name.
			Log.d(logTag, "省市景区解析错误信息：" + e.getMessage());
		}

		return null;
	}
}

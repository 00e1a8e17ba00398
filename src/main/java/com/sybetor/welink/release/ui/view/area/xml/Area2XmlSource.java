/*
 * Reads the bundled asset area2.xml with a DOM parser and builds a three-level SelectAreaBean
 * tree. Each city element becomes a top-level item, each area element inside it becomes a
 * second-level item, and each space-separated token in its street elements becomes a third-level
 * item. Every item holds only the id attribute or the token text in infoString. Any failure is
 * printed and swallowed, so callers always get a bean, possibly empty or partly filled.
 */
package com.sybetor.welink.release.ui.view.area.xml;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.release.domain.SelectAreaBean;
import com.sybetor.welink.release.domain.SelectAreaBean.SelectAreaLevelItemBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 解析area2.xml
 *
 */
public class Area2XmlSource implements AreaSource {

	@Override
	public SelectAreaBean loadAreas(Context context) {
		// Created before the try so it can be returned even when opening or parsing fails.
		SelectAreaBean mSelectAreaBean = new SelectAreaBean();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream fileStream = null;
		try {
			// DocumentBuilder是主要的API，用于从XML装载一个DOM文档。
			DocumentBuilder builder = factory.newDocumentBuilder();

			fileStream = context.getAssets().open("area2.xml");
			Document doc = builder.parse(fileStream);

			Element root = doc.getDocumentElement(); // root now refers to the
														// document element.
			NodeList city_list = root.getElementsByTagName("city"); // The
																	// getElementsByTagName
																	// method is
																	// able to
																	// return a
																	// list of
																	// all the
																	// elements
																	// of a
																	// certain
																	// kind.
			if (city_list != null) {
				List<SelectAreaLevelItemBean> cityItems = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
				// The list is attached before it is filled, so cities read before an exception
				// stay in the result.
				mSelectAreaBean.nextLevelItemBeans = cityItems;
				for (int i = 0; i < city_list.getLength(); i++) {
					Element city_ele = (Element) city_list.item(i);
					String city_id = city_ele.getAttribute("id");
					SelectAreaLevelItemBean cityItem = new SelectAreaLevelItemBean();
					cityItem.infoString = city_id;
					cityItems.add(cityItem);
					// getElementsByTagName matches descendants at any depth, so area elements
					// nested deeper inside a city are also gathered under it.
					NodeList area_list = city_ele.getElementsByTagName("area");
					if (area_list != null) {
						List<SelectAreaLevelItemBean> areaItems = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
						cityItem.nextLevelItemBeans = areaItems;
						for (int j = 0; j < area_list.getLength(); j++) {
							Element area_ele = (Element) area_list.item(j);
							String area_id = area_ele.getAttribute("id");

							SelectAreaLevelItemBean areaItem = new SelectAreaLevelItemBean();
							areaItem.infoString = area_id;
							areaItems.add(areaItem);
							NodeList street_list = area_ele
									.getElementsByTagName("street");
							if (street_list != null) {
								List<SelectAreaLevelItemBean> streetItems = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
								areaItem.nextLevelItemBeans = streetItems;
								// Every street element under one area feeds the same streetItems
								// list, so their tokens are concatenated in document order.
								for (int k = 0; k < street_list.getLength(); k++) {
									Element street_ele = (Element) street_list.item(k);
									String streets = street_ele.getTextContent();
									// Splits on single spaces only: "101  102" gives ["101", "",
									// "102"], while tabs and line breaks are not separators and
									// stay inside a token.
									String[] streetsStrIds = streets.split(" ");
									if (streetsStrIds != null) {
										int streetIdSize = streetsStrIds.length;
										for (int m = 0; m < streetIdSize; m++) {
											String street_id = streetsStrIds[m];
											// Drops the empty tokens left by repeated or leading
											// spaces, so the example above yields just 101 and
											// 102.
											if (!TextUtils.isEmpty(street_id)) {
												SelectAreaLevelItemBean streetItem = new SelectAreaLevelItemBean();
												streetItem.infoString = street_id;
												streetItems.add(streetItem);
											}

										}
									}
								}
							}
						}
					}

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the asset stream whether or not parsing succeeded; close errors are printed
			// or ignored and never reach the caller.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}

		return mSelectAreaBean;
	}

}

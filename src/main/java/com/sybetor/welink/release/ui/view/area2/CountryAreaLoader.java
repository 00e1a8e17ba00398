/*
 * Reads the site-to-country asset XML into a two-level tree of SelectAreaLevelItemBean items hung
 * under a SelectAreaBean. loadAreas opens the asset and parses it into a DOM document. It then
 * turns each "site" element into a first-level item and each "country" element beneath that site
 * into one of its children. Every item takes its label from the "id" attribute, and countries may
 * also carry a sort string from "sort_info". Failures are only printed, and the stream is closed
 * in the finally block on every path.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 获取国家分类数据
 * 
 */
public class CountryAreaLoader implements AreaParser {
	/**
	 * 国家分类范围文件路径
	 */
	private static final String CountryAreaFilePath = "area/Purpose_Country.xml";

	/**
	 * 获取国家分类数据
	 */
	@Override
	public SelectAreaBean loadAreas(Context context) {
		// A new factory and builder are made on each call, so nothing is cached and every call
		// re-reads and re-parses the whole asset.
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;
		InputStream is = null;
		Document doc;
		NodeList nodes;
		// Created before the try so the caller always gets a non-null bean, even when opening or
		// parsing the asset fails.
		SelectAreaBean areaBean = new SelectAreaBean();
		try {
			dombuilder = domfac.newDocumentBuilder();
			is = context.getAssets().open(CountryAreaFilePath);
			doc = dombuilder.parse(is);
			Element dataElement = doc.getDocumentElement();
			// getElementsByTagName matches descendants at any depth in document order, so a site
			// nested inside another element is still listed here as a top-level item.
			nodes = dataElement.getElementsByTagName("site");
			if (nodes != null) {
				// The list is created before the length check, so a file with no site elements
				// yields an empty list rather than an unset one.
				areaBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
				if (nodes.getLength() > 0) {
					for (int i = 0; i < nodes.getLength(); i++) {
						Element element = (Element) nodes.item(i);
						String areaName = element.getAttribute("id");
						SelectAreaLevelItemBean levelItemBean = new SelectAreaLevelItemBean();
						levelItemBean.infoString = areaName;
						areaBean.nextLevelItemBeans.add(levelItemBean);
						
						// The search is scoped to this site but reaches any depth beneath it;
						// children keep document order.
						NodeList secondLevelList = element.getElementsByTagName("country");
						if (secondLevelList != null) {
							levelItemBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
							if (secondLevelList.getLength() > 0) {
								for (int j = 0; j < secondLevelList.getLength(); j++) {
									Element secondLevelItem = (Element) secondLevelList.item(j);
									String secondAreaName = secondLevelItem.getAttribute("id");
									// Only a non-empty sort_info is copied: sort_info="A" sets
									// sortString to "A", while a blank value leaves the bean's own
									// default untouched.
									String sortString = "";
									if (secondLevelItem.getAttribute("sort_info") != null) {
										sortString = secondLevelItem.getAttribute("sort_info");
									}
									SelectAreaLevelItemBean secondLeveltemBean = new SelectAreaLevelItemBean();
									secondLeveltemBean.infoString = secondAreaName;
									if (!TextUtils.isEmpty(sortString)) {
										secondLeveltemBean.sortString = sortString;
									}
									levelItemBean.nextLevelItemBeans.add(secondLeveltemBean);
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// parse reads the whole file before any item is built, so a parse or open error leaves
			// nextLevelItemBeans unset, while a later failure keeps the items already added.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// This catch-all covers runtime exceptions thrown while walking the tree, so no
			// Exception reaches the caller of loadAreas.
			e.printStackTrace();
		} finally {
			// 释放资源
			if (is != null) {
				try {
					// A failed close is only printed and does not change the returned bean.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
		return areaBean;
	}

}

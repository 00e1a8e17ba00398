/*
 * Reads the international asset XML into a two-level tree, with "site" elements at the top and the
 * "city" elements beneath each site as its children. loadAreas parses the whole asset with a fresh
 * DOM builder and walks it in document order. Each level yields a SelectAreaLevelItemBean labelled
 * by the element's "id" attribute, and cities can also take a sort string from "sort_info". Errors
 * are printed rather than thrown, and the returned SelectAreaBean holds whatever was built before
 * the failure.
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
 * 获取全球分类范围数据
 * 
 */
public class PlaneAreaLoader implements AreaParser {
	/**
	 * 全球分类范围文件路径
	 */
	private static final String planeAreaFilePath = "area/Plane_international.xml";
	/**
	 * 获取全球标签范围数据
	 */
	@Override
	public SelectAreaBean loadAreas(Context context) {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;
		InputStream is = null;
		Document doc;
		NodeList nodes;
		// Built outside the try so a bean is returned even if the asset is missing; its list is
		// then left unset.
		SelectAreaBean areaBean = new SelectAreaBean();
		try {
			dombuilder = domfac.newDocumentBuilder();
			is = context.getAssets().open(planeAreaFilePath);
			doc = dombuilder.parse(is);
			Element dataElement = doc.getDocumentElement();
			nodes = dataElement.getElementsByTagName("site");
			if (nodes != null) {
				// An empty list rather than an unset one tells the caller the file parsed but held
				// no site elements.
				areaBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
				if (nodes.getLength() > 0) {
					for (int i = 0; i < nodes.getLength(); i++) {
						// The item is added to the parent list before its children are filled in,
						// so the tree order matches the order of the site elements in the file.
						SelectAreaLevelItemBean itemData = new SelectAreaLevelItemBean();
						Element element = (Element) nodes.item(i);
						String areaName = element.getAttribute("id");
						itemData.infoString = areaName;
						areaBean.nextLevelItemBeans.add(itemData);
						// Cities are matched at any depth under this site, so cities inside an
						// intermediate wrapper element still become direct children of the site.
						NodeList secondLevelList = element.getElementsByTagName("city");
						if (secondLevelList != null) {
							itemData.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
							if (secondLevelList.getLength() > 0) {
								for (int j = 0; j < secondLevelList.getLength(); j++) {
									Element secondLevelItem = (Element) secondLevelList.item(j);
									String secondAreaName = secondLevelItem.getAttribute("id");
									// The sort string is copied only when non-empty: sort_info="B"
									// sets it to "B", and a missing or blank value keeps the
									// bean's default.
									String sortString = "";
									if (secondLevelItem.getAttribute("sort_info") != null) {
										sortString = secondLevelItem.getAttribute("sort_info");
									}
									SelectAreaLevelItemBean secondLevelItemBean = new SelectAreaLevelItemBean();
									secondLevelItemBean.infoString = secondAreaName;
									if (!TextUtils.isEmpty(sortString)) {
										secondLevelItemBean.sortString = sortString;
									}
									itemData.nextLevelItemBeans.add(secondLevelItemBean);
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// Open and parse errors happen before any item exists, so the caller then sees a bean
			// whose list was never created.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Runtime exceptions from walking the tree are also swallowed here, so partial results
			// are returned as they stand.
			e.printStackTrace();
		} finally {
			// 释放资源
			if (is != null) {
				try {
					// Closing happens in finally so the asset stream is released on both the
					// success and the failure paths.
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

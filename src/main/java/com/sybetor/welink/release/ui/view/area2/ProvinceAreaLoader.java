/*
 * Builds a four-level tree of site, province, city and "area" elements from the province-to-street
 * asset XML. loadAreas parses the asset with a new DOM builder. It then nests one loop per level,
 * and each loop turns the matching elements under the current element into SelectAreaLevelItemBean
 * children labelled by their "id" attribute. No sort strings are read at any level. The same asset
 * also holds deeper elements that this loader does not visit, so the tree stops at the area level.
 * Errors are printed, and the SelectAreaBean is returned as far as it was filled.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;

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
 * 获取省级分类范围数据
 * 
 */
public class ProvinceAreaLoader implements AreaParser {
	/**
	 * 省级分类范围文件路径
	 */
	private static final String provinceAreaFilePath = "area/Province_To_street.xml";

	/**
	 * 获取省级分类范围数据
	 */
	@Override
	public SelectAreaBean loadAreas(Context context) {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;
		InputStream is = null;
		Document doc;
		NodeList nodes;
		// The bean exists before the try so the method always returns one; after an open or parse
		// error its list stays unset.
		SelectAreaBean areaBean = new SelectAreaBean();
		try {
			dombuilder = domfac.newDocumentBuilder();
			is = context.getAssets().open(provinceAreaFilePath);
			doc = dombuilder.parse(is);
			Element dataElement = doc.getDocumentElement();
			nodes = dataElement.getElementsByTagName("site");
			if (nodes != null) {
				// Created ahead of the length check so that an asset with no site elements gives
				// an empty top-level list.
				areaBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
				if (nodes.getLength() > 0) {
					for (int i = 0; i < nodes.getLength(); i++) {
						// Each level follows the same order: create the item, label it, add it to
						// its parent, then fill its own children list.
						SelectAreaLevelItemBean itemData = new SelectAreaLevelItemBean();
						Element element = (Element) nodes.item(i);
						String areaName = element.getAttribute("id");
						itemData.infoString = areaName;
						areaBean.nextLevelItemBeans.add(itemData);
						// getElementsByTagName searches all descendants of this site, not only its
						// direct children, so nesting depth under a site does not matter.
						NodeList secondLevelList = element.getElementsByTagName("province");
						if (secondLevelList != null) {
							itemData.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
							// Example: a site with 2 provinces that each hold 3 cities gives one
							// top item with 2 children, and each of those children has 3 items.
							if (secondLevelList.getLength() > 0) {
								for (int j = 0; j < secondLevelList.getLength(); j++) {
									Element secondLevelItem = (Element) secondLevelList.item(j);
									String secondAreaName = secondLevelItem.getAttribute("id");
									SelectAreaLevelItemBean secondLevelItemBean = new SelectAreaLevelItemBean();
									secondLevelItemBean.infoString = secondAreaName;
									itemData.nextLevelItemBeans.add(secondLevelItemBean);
									// Cities are looked up under the current province only, so the
									// same city id under two provinces becomes two separate items.
									NodeList thirdLevelList = secondLevelItem.getElementsByTagName("city");
									if (thirdLevelList != null) {
										secondLevelItemBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
										if (thirdLevelList.getLength() > 0) {
											for (int k = 0; k < thirdLevelList.getLength(); k++) {
												Element thirdLevelItem = (Element) thirdLevelList.item(k);
												String thirdLevelAreaName = thirdLevelItem.getAttribute("id");
												SelectAreaLevelItemBean thirdLevelItemBean = new SelectAreaLevelItemBean();
												thirdLevelItemBean.infoString = thirdLevelAreaName;
												secondLevelItemBean.nextLevelItemBeans.add(thirdLevelItemBean);
												
												// Area elements become leaves: their own lists are
												// never created here, so their nextLevelItemBeans
												// stay unset.
												NodeList fourthLevelList = thirdLevelItem.getElementsByTagName("area");
												if (fourthLevelList != null) {
													thirdLevelItemBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
													if (fourthLevelList.getLength() > 0) {
														for (int q = 0; q < fourthLevelList.getLength(); q++) {
															Element fourthLevelItem = (Element) fourthLevelList.item(q);
															// The area's "id" attribute is the leaf label; any
															// text or child elements of the area element are
															// ignored by this loader.
															String streetId = fourthLevelItem.getAttribute("id");
															SelectAreaLevelItemBean fourthLevelItemBean = new SelectAreaLevelItemBean();
															fourthLevelItemBean.infoString = streetId;
															thirdLevelItemBean.nextLevelItemBeans.add(fourthLevelItemBean);
														}
													}
												}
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
			// Because parse reads the whole file first, a malformed asset produces no items at all
			// rather than a partial tree.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Runtime exceptions during the walk are swallowed, so items added before the failure
			// are still returned.
			e.printStackTrace();
		} finally {
			// 释放资源
			if (is != null) {
				try {
					// The stream is released in finally whether parsing succeeded or not; a close
					// error is only printed.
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

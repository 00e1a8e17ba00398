/*
 * Builds a five-level tree from the province-to-street asset XML: site, province, city and "area"
 * elements, with street names at the bottom. loadAreas parses the asset with a new DOM builder and
 * walks it with one nested loop per level. The first four levels are labelled by each element's
 * "id" attribute. The fifth level comes from the text of "street" elements, split into one leaf
 * per name. Every item is a SelectAreaLevelItemBean added to its parent before its own children
 * are filled. Errors are printed, and the SelectAreaBean built so far is returned.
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
 * 获取街道及园区分类范围数据
 * 
 */
public class StreetAreaLoader implements AreaParser {
	/**
	 * 街道分类范围文件路径
	 */
	private static final String provinceAreaFilePath = "area/Province_To_street.xml";

	/**
	 * 获取街道及园区分类范围数据
	 */
	@Override
	public SelectAreaBean loadAreas(Context context) {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;
		InputStream is = null;
		Document doc;
		NodeList nodes;
		// Created before the try so a non-null bean is always returned; after an open or parse
		// error its top-level list is unset.
		SelectAreaBean areaBean = new SelectAreaBean();
		try {
			dombuilder = domfac.newDocumentBuilder();
			is = context.getAssets().open(provinceAreaFilePath);
			doc = dombuilder.parse(is);
			Element dataElement = doc.getDocumentElement();
			nodes = dataElement.getElementsByTagName("site");
			if (nodes != null) {
				// Each children list is created before its length check, so an element with no
				// matching children gets an empty list rather than an unset one.
				areaBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
				if (nodes.getLength() > 0) {
					for (int i = 0; i < nodes.getLength(); i++) {
						Element element = (Element) nodes.item(i);	
						String areaName = element.getAttribute("id");
						SelectAreaLevelItemBean itemData = new SelectAreaLevelItemBean();
						itemData.infoString = areaName;
						areaBean.nextLevelItemBeans.add(itemData);
						// Matching reaches all descendants, not only direct children, so each
						// level's list gathers every matching element beneath the current one, in
						// document order.
						NodeList secondLevelList = element.getElementsByTagName("province");
						if (secondLevelList != null) {
							itemData.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
							if (secondLevelList.getLength() > 0) {
								for (int j = 0; j < secondLevelList.getLength(); j++) {
									Element secondLevelItem = (Element) secondLevelList.item(j);									
									String secondAreaName = secondLevelItem.getAttribute("id");
									SelectAreaLevelItemBean secondLevelItemBean = new SelectAreaLevelItemBean();
									secondLevelItemBean.infoString = secondAreaName;
									itemData.nextLevelItemBeans.add(secondLevelItemBean);
									// Cities are looked up only under the current province, so
									// equal ids under different provinces stay separate items.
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
												
												// Each area gets its own list so that street names
												// from every street element under it can be merged
												// into that one list.
												NodeList fourthLevelList = thirdLevelItem.getElementsByTagName("area");
												if (fourthLevelList != null) {
													thirdLevelItemBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
													if (fourthLevelList.getLength() > 0) {
														for (int q = 0; q < fourthLevelList.getLength(); q++) {
															Element fourthLevelItem = (Element) fourthLevelList.item(q);														
															String thirdLevelId = fourthLevelItem.getAttribute("id");
															SelectAreaLevelItemBean fourthLevelItemBean = new SelectAreaLevelItemBean();
															fourthLevelItemBean.infoString = thirdLevelId;
															thirdLevelItemBean.nextLevelItemBeans.add(fourthLevelItemBean);
															
															// Street elements are not items themselves; their
															// text becomes the area's children, so the tree has
															// five item levels, not six.
															NodeList fifthLevelList = fourthLevelItem.getElementsByTagName("street");
															if (fifthLevelList != null) {
																fourthLevelItemBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
																if (fifthLevelList.getLength() > 0) {
																	for (int p = 0; p < fifthLevelList.getLength(); p++) {
																		Element fifthLevelItem = (Element) fifthLevelList.item(p);
																		// 街道以空格分隔存放在节点文本中
																		String areaStreetsString = fifthLevelItem.getTextContent();
																		// Only a single space separates names. Empty pieces
																		// from repeated spaces are skipped: "A  B" splits
																		// into "A", "" and "B", which gives two leaves.
																		String[] streetStrings = areaStreetsString.split(" ");
																		if (streetStrings != null) {
																			for (String street : streetStrings) {
																				if (!TextUtils.isEmpty(street)) {
																					SelectAreaLevelItemBean fifthLevelItemBean = new SelectAreaLevelItemBean();
																					// trim strips the tabs and newlines left around a
																					// name by the XML layout: text "\nA B\n" splits into
																					// "\nA" and "B\n", which become "A" and "B".
																					fifthLevelItemBean.infoString = street.trim();
																					fourthLevelItemBean.nextLevelItemBeans.add(fifthLevelItemBean);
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
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// Because parse reads the whole file before the walk begins, an unreadable or
			// malformed asset yields no items at all.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Runtime exceptions raised during the walk are swallowed, so the leaves added before
			// the failure remain in the returned tree.
			e.printStackTrace();
		} finally {
			// 释放资源
			if (is != null) {
				try {
					// The stream is released in finally on both paths; a close failure is printed
					// and the result is unaffected.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
		// The caller must cope with an unset top-level list, since that is what a failed open or
		// parse leaves in the bean.
		return areaBean;
	}

}

/*
 * Reads area/City_To_street.xml from assets and builds a four-level SelectAreaBean tree. site
 * elements become top items, and city elements under a site become children with id and sort_info.
 * area elements under a city become grandchildren named by id, and the text of each street element
 * under an area is split on spaces into leaf items. Every level gets its own list even when
 * nothing matches. Errors are printed and whatever was built before the failure is returned.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
 * 
 * 商区 解析
 * 
 * 1.一级 是站点
 * 2.二级是城市
 * 3.三级是行政区
 * 4.四级是具体街区
 *
 */
public class StreetAreaParser implements AreaParser{
	/**
	 * Debug log tag.
	 */
	String tag = "xmlparse";

	@Override
	public SelectAreaBean loadAreas(Context context) {
		
		Log.d(tag, "市区商圈解析进来了");

		SelectAreaBean siteListBean = new SelectAreaBean();

		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Held outside try so finally can close it; null when opening fails.
		InputStream inputStream = null;
		try {

			// 解析xml
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 得到一个在内存中的xml文档采用的是DOM解析技术.
			inputStream = context.getAssets().open("area/City_To_street.xml");

			// The whole file is parsed into a DOM before any bean is created, so a parse error
			// leaves the root's site list as the constructor left it.
			Document document = db.parse(inputStream);

			Log.d(tag, "读取文件成功");
			// 得到xml文档的根节点.
			Element branch = document.getDocumentElement();

			// 查找根节点下所有的site子节点.
			NodeList siteNodeList = branch.getElementsByTagName("site");
			if (siteNodeList != null) {
				siteListBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

				for (int i = 0; i < siteNodeList.getLength(); i++) {
					// 得到一个站点
					Element siteElement = (Element) siteNodeList.item(i);
					// 得到id属性的属性值.
					String nameString = siteElement.getAttribute("id");

					// 装载一级的item的数据
					SelectAreaLevelItemBean siteBean = new SelectAreaLevelItemBean();
					siteBean.infoString = nameString;
					siteListBean.nextLevelItemBeans.add(siteBean);

					// city elements are searched at any depth below the site element.
					NodeList cityNodeList = siteElement
							.getElementsByTagName("city");
					if (cityNodeList != null) {

						siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

						for (int j = 0; j < cityNodeList.getLength(); j++) {
							// 得到一个二级的城市
							Element cityElement = (Element) cityNodeList.item(j);
							// 得到id属性的属性值.
							String cityNameString = cityElement
									.getAttribute("id");
							String sortInfo = cityElement
									.getAttribute("sort_info");

							// 装载二级的item的数据
							SelectAreaLevelItemBean cityBean = new SelectAreaLevelItemBean();
							cityBean.infoString = cityNameString;
							cityBean.sortString = sortInfo;
							siteBean.nextLevelItemBeans.add(cityBean);

							
							

							// area elements are searched at any depth below the city.
							NodeList areaNodeList = cityElement
									.getElementsByTagName("area");
							if (areaNodeList != null) {
								
								cityBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
								
								for (int k = 0; k < areaNodeList.getLength(); k++) {
									Element areaElement = (Element) areaNodeList
											.item(k);
									// 得到一个三级的行政区
									String areaNameString = areaElement.getAttribute("id");
									
									SelectAreaLevelItemBean areaBean = new SelectAreaLevelItemBean();
									areaBean.infoString = areaNameString;
									cityBean.nextLevelItemBeans.add(areaBean);
									
									//得到4级的街区数据
									NodeList streetNodeList = areaElement.getElementsByTagName("street");
									if(streetNodeList != null){
										// The leaf list is attached to areaBean before it is
										// filled, so each add through this local reference appears
										// in the tree.
										ArrayList<SelectAreaLevelItemBean> streetBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
										areaBean.nextLevelItemBeans = streetBeans;
										// Several street elements under one area all append to the
										// same leaf list, in document order.
										for (int l = 0; l < streetNodeList.getLength(); l++) {
											Element streetElement = (Element) streetNodeList
													.item(l);
											
											// 街区名称以空格分割
											String streetsNameStrings = streetElement.getTextContent();
											// Single-space split: " X  Y" gives ["", "X", "",
											// "Y"], and the empty-string check below keeps only X
											// and Y.
											String timeStrings[] = streetsNameStrings.split(" ");
											if(timeStrings != null){
												for (String string : timeStrings) {
													if(!TextUtils.isEmpty(string)){
														SelectAreaLevelItemBean streetBean = new SelectAreaLevelItemBean();
														streetBean.infoString = string;
														streetBeans.add(streetBean);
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

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closes the stream on every path once it has been opened; a close error is printed or
			// ignored.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) {
				}
			}
		}

		return siteListBean;
	}

}

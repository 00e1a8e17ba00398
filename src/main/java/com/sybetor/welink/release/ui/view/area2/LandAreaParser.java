/*
 * Reads area/land.xml from assets and builds a three-level SelectAreaBean tree. site elements
 * become top items, and second elements under them become middle items. The text of each name
 * element inside every three_level element is split into town names, which become the children of
 * that middle item. The three_level elements add no items of their own, so towns from several of
 * them merge into one list. Errors are printed and the partly built bean is returned.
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
 * 
 * 地区 解析  
 * 1.一级是站点
 * 2.二级
 * 3.三级是乡镇, 名称以空格分割
 *
 */
public class LandAreaParser implements AreaParser{

	@Override
	public SelectAreaBean loadAreas(Context context) {
		
		//创建的第一层的节点
		SelectAreaBean siteListBean = new SelectAreaBean();


		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Kept outside try so finally can close it; null if opening the asset fails.
		InputStream inputStream = null;
		try {

			// 解析xml
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 得到一个在内存中的xml文档采用的是DOM解析技术.
			inputStream = context.getAssets().open("area/land.xml");
			Document document = db.parse(inputStream);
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

					// second elements are searched at any depth below the site.
					NodeList cityNodeList = siteElement
							.getElementsByTagName("second");
					if (cityNodeList != null) {

						siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

						for (int j = 0; j < cityNodeList.getLength(); j++) {
							// 得到一个二级节点
							Element cityElement = (Element) cityNodeList.item(j);
							// 得到 二级名称
							String cityNameString = cityElement
									.getAttribute("id");

							// 装载二级的item的数据
							SelectAreaLevelItemBean cityBean = new SelectAreaLevelItemBean();
							cityBean.infoString = cityNameString;
							siteBean.nextLevelItemBeans.add(cityBean);
							
							//乡镇是二级节点的孩子节点
							NodeList areaNodeList = cityElement
									.getElementsByTagName("three_level");
							if (areaNodeList != null) {
								
								// One town list per second element, shared by all of its
								// three_level and name descendants.
								cityBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
								
								for (int k = 0; k < areaNodeList.getLength(); k++) {
									Element areaElement = (Element) areaNodeList
											.item(k);
									
									// name elements are matched anywhere below the three_level
									// element, and each contributes its own space-separated text.
									NodeList nameNodes = areaElement.getElementsByTagName("name");
									if(nameNodes != null){
										for (int l = 0; l < nameNodes.getLength(); l++) {
											Element areaNameElement = (Element) nameNodes.item(l);
											
											//得到的是字符串, 字符串里有以空格分割的每个乡镇的名称
											String streetsNameStrings = areaNameElement.getTextContent();
											// Splits on a single space only, so tabs or newlines
											// stay inside a name; e.g. "A  B " gives ["A", "",
											// "B"], because split drops trailing empty strings.
											String timeStrings[] = streetsNameStrings.split(" ");
											if(timeStrings != null){
												for (String string : timeStrings) {
													// Empty strings from runs of spaces or a leading
													// space are skipped, so the example above adds two
													// towns.
													if(!TextUtils.isEmpty(string)){
														SelectAreaLevelItemBean streetBean = new SelectAreaLevelItemBean();
														streetBean.infoString = string;
														cityBean.nextLevelItemBeans.add(streetBean);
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
			// Closes the asset stream whether parsing succeeded or not.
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

/*
 * Reads area/Dog_Breeds.xml from assets with a DOM parser and builds a two-level SelectAreaBean
 * tree. Every level1 element becomes a top item named by its id, and every level2 element beneath
 * it becomes a child holding id and sort_info. Progress and each parsed value go to the debug log
 * under the tag field. Any exception is printed and the partly built bean is returned.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.util.Log;

import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * 狗品种解析
 *
 */
public class DogBreedParser implements AreaParser{
	
	/**
	 * Log tag shared by every Log.d call in loadAreas.
	 */
	String tag = "xmlparse";

	@Override
	public SelectAreaBean loadAreas(Context context) {
		Log.d(tag, "狗品种解析");
		
		SelectAreaBean siteListBean = new SelectAreaBean();


		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {

			// 解析xml
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 得到一个在内存中的xml文档采用的是DOM解析技术.
			InputStream inputStream = context.getAssets().open("area/Dog_Breeds.xml");
			Log.d(tag, "try进来了");
			// The whole stream is read into an in-memory DOM before any item is built.
			Document document = db.parse(inputStream);
			Log.d(tag, "解析成功");
			// 得到xml文档的根节点.
			Element branch = document.getDocumentElement();

			// 查找根节点下所有的level1子节点.
			NodeList siteNodeList = branch.getElementsByTagName("level1");
			// Logs how many level1 elements were found at any depth below the root.
			Log.d(tag, "nodes的长度： "+siteNodeList.getLength());
			if (siteNodeList != null) {
				siteListBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

				for (int i = 0; i < siteNodeList.getLength(); i++) {
					// 得到一个一级节点
					Element siteElement = (Element) siteNodeList.item(i);
					// 得到id属性的属性值.
					String nameString = siteElement.getAttribute("id");
					
					Log.d(tag, "site的名字nameString： "+nameString);

					// 装载一级的item的数据
					SelectAreaLevelItemBean siteBean = new SelectAreaLevelItemBean();
					siteBean.infoString = nameString;
					siteListBean.nextLevelItemBeans.add(siteBean);

					// level2 elements are matched at any depth below this level1 element, not only
					// direct children.
					NodeList cityNodeList = siteElement
							.getElementsByTagName("level2");
					if (cityNodeList != null) {

						// One child list per level1 item, left empty when it has no level2
						// elements.
						siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

						for (int j = 0; j < cityNodeList.getLength(); j++) {
							// 得到一个二级的品种
							Element cityElement = (Element) cityNodeList.item(j);
							// 得到id属性的属性值.
							String cityNameString = cityElement
									.getAttribute("id");
							String sortInfo = cityElement.getAttribute("sort_info");
							
							Log.d(tag, "二级中id+sort_info： "+cityNameString+ "+"+sortInfo);

							// 装载二级的item的数据
							SelectAreaLevelItemBean cityBean = new SelectAreaLevelItemBean();
							cityBean.infoString = cityNameString;
							cityBean.sortString = sortInfo;
							siteBean.nextLevelItemBeans.add(cityBean);
						}
					}
				}
			}

		} catch (Exception e) {
			// A single catch covers parser setup, asset I/O and parse errors; each is printed and
			// siteListBean is still returned.
			e.printStackTrace();
		}
		return siteListBean;
	}

}

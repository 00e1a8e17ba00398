/*
 * Reads the asset area/Country.xml with a DOM parser and turns it into a two-level SelectAreaBean
 * tree. Each site element becomes a first-level item named by its id, and each country element
 * inside it becomes a child item carrying its id and sort_info. Errors are printed rather than
 * thrown, so callers get a bean back even on failure, possibly only partly filled.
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
 * 
 * 国家解析
 *
 */
public class CountryAreaParser implements AreaParser{

	@Override
	public SelectAreaBean loadAreas(Context context) {
		// Root of the result; its site list is set only after parsing succeeds, so an early
		// failure leaves it as the constructor made it.
		SelectAreaBean siteListBean = new SelectAreaBean();


		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Declared outside try so finally can close it; it stays null if the asset cannot be
		// opened.
		InputStream inputStream = null;
		try {

			// 解析xml
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 得到一个在内存中的xml文档采用的是DOM解析技术.
			inputStream = context.getAssets().open("area/Country.xml");
			Document document = db.parse(inputStream);
			// 得到xml文档的根节点.
			Element branch = document.getDocumentElement();

			// 查找根节点下所有的site子节点.
			NodeList siteNodeList = branch.getElementsByTagName("site");
			// getElementsByTagName matches site elements at any depth below the root, in document
			// order, which fixes the order of the first-level items.
			if (siteNodeList != null) {
				siteListBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

				for (int i = 0; i < siteNodeList.getLength(); i++) {
					// 得到一个站点
					Element siteElement = (Element) siteNodeList.item(i);
					// 得到id属性的属性值.
					String nameString = siteElement.getAttribute("id");

					// 装载一级的item的数据
					SelectAreaLevelItemBean siteBean = new SelectAreaLevelItemBean();
					// getAttribute returns an empty string, not null, when id is absent, so
					// infoString is never null here.
					siteBean.infoString = nameString;
					siteListBean.nextLevelItemBeans.add(siteBean);

					// Countries are matched at any depth under this site element, not only direct
					// children.
					NodeList cityNodeList = siteElement
							.getElementsByTagName("country");
					if (cityNodeList != null) {

						// Each site gets its own child list, which stays empty when the site has
						// no country elements.
						siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

						for (int j = 0; j < cityNodeList.getLength(); j++) {
							// 得到一个二级的国家
							Element cityElement = (Element) cityNodeList.item(j);
							// 得到id属性的属性值.
							String cityNameString = cityElement
									.getAttribute("id");
							String sortInfo = cityElement.getAttribute("sort_info");

							// 装载二级的item的数据
							SelectAreaLevelItemBean cityBean = new SelectAreaLevelItemBean();
							cityBean.infoString = cityNameString;
							cityBean.sortString = sortInfo;
							siteBean.nextLevelItemBeans.add(cityBean);

						}
					}

				}
			}

		} catch (ParserConfigurationException e) {
			// Each failure is only printed and control falls through to the return, so a missing
			// asset yields a root bean with no site list set.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closes the asset stream on success and failure alike; a close error is printed or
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

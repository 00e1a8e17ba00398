/*
 * Reads area/Motor_brand.xml from assets and builds a two-level SelectAreaBean tree. Each site
 * element becomes a top item named by its id, and each brand element under it becomes a child with
 * id as infoString and sort_info as sortString. Counts and every name are written to the debug
 * log. Exceptions are printed, the stream is closed in finally, and the bean built so far is
 * returned.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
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

public class MotorBrandParser implements AreaParser{
	
	/**
	 * Log tag for this parser's debug output.
	 */
	String tag = "xmlparse";

	@Override
	public SelectAreaBean loadAreas(Context context) {
		Log.d(tag, "摩托车品牌解析");
		
		SelectAreaBean siteListBean = new SelectAreaBean();


		// 创建一个解析xml的工厂对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Declared before try so finally can close it; stays null if the asset cannot be opened.
		InputStream inputStream = null;
		try {

			// 解析xml
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 得到一个在内存中的xml文档采用的是DOM解析技术.
			inputStream = context.getAssets().open("area/Motor_brand.xml");
			Log.d(tag, "try进来了");
			Document document = db.parse(inputStream);
			Log.d(tag, "解析成功");
			// 得到xml文档的根节点.
			Element branch = document.getDocumentElement();

			// 查找根节点下所有的site子节点.
			NodeList siteNodeList = branch.getElementsByTagName("site");
			// Logs the number of site elements found at any depth below the root.
			Log.d(tag, "nodes的长度： "+siteNodeList.getLength());
			if (siteNodeList != null) {
				siteListBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

				for (int i = 0; i < siteNodeList.getLength(); i++) {
					// 得到一个站点
					Element siteElement = (Element) siteNodeList.item(i);
					// 得到id属性的属性值.
					String nameString = siteElement.getAttribute("id");
					
					Log.d(tag, "site的名字nameString： "+nameString);

					// 装载一级的item的数据
					SelectAreaLevelItemBean siteBean = new SelectAreaLevelItemBean();
					siteBean.infoString = nameString;
					siteListBean.nextLevelItemBeans.add(siteBean);

					// brand elements are matched at any depth under this site, not just direct
					// children.
					NodeList cityNodeList = siteElement
							.getElementsByTagName("brand");
					if (cityNodeList != null) {

						// Each site gets its own brand list, empty if it has no brand elements.
						siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();

						for (int j = 0; j < cityNodeList.getLength(); j++) {
							// 得到一个二级的品牌
							Element cityElement = (Element) cityNodeList.item(j);
							// 得到id属性的属性值.
							String cityNameString = cityElement
									.getAttribute("id");
							String sortInfo = cityElement.getAttribute("sort_info");
							
							Log.d(tag, "brand的名字： "+cityNameString+", sort:"+sortInfo);

							// 装载二级的item的数据
							SelectAreaLevelItemBean cityBean = new SelectAreaLevelItemBean();
							cityBean.infoString = cityNameString;
							// sortString holds the same sort_info value that was logged above.
							cityBean.sortString = cityElement.getAttribute("sort_info");
							siteBean.nextLevelItemBeans.add(cityBean);
						}
					}
				}
			}

		} catch (ParserConfigurationException e) {
			// Failures are only printed; control continues through finally to the return.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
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

/*
 * Loads the asset land.xml with a DOM parser into a three-level SelectAreaBean tree. Each site
 * element gives a top-level item, and each second element inside it gives a child; both are named
 * by their id attribute. The third level is built from the text of name elements inside that
 * second element's three_level elements, split on commas. The three_level elements themselves
 * produce no item, only their names do. Failures are printed and swallowed, so the returned bean
 * may be empty or partial.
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

public class LandXmlSource implements AreaSource {

	@Override
	public SelectAreaBean loadAreas(Context context) {

		SelectAreaBean mSelectAreaBean = new SelectAreaBean();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream fileStream = null;
		try {
			// DocumentBuilder是主要的API，用于从XML装载一个DOM文档。
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Read from the root of the assets folder, not from the area/ subfolder.
			fileStream = context.getAssets().open("land.xml");
			Document doc = builder.parse(fileStream);

			Element root = doc.getDocumentElement(); // root now refers to the
														// document element.
			NodeList site_list = root.getElementsByTagName("site");
			if (site_list != null) {

				List<SelectAreaLevelItemBean> siteList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
				mSelectAreaBean.nextLevelItemBeans = siteList;
				for (int i = 0; i < site_list.getLength(); i++) {// 站点
					Element site_ele = (Element) site_list.item(i);
					String site_id = site_ele.getAttribute("id");
					SelectAreaLevelItemBean mSelectItemBean = new SelectAreaLevelItemBean();
					mSelectItemBean.infoString = site_id;
					siteList.add(mSelectItemBean);
					
					NodeList second_level_list = site_ele
							.getElementsByTagName("second");
					if (second_level_list != null) {
						List<SelectAreaLevelItemBean> secondLevelList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
						mSelectItemBean.nextLevelItemBeans = secondLevelList;
						for (int j = 0; j < second_level_list.getLength(); j++) {//二级循环
							Element second_level_ele = (Element) second_level_list
									.item(j);
							String second_level_name = second_level_ele
									.getAttribute("id");
							SelectAreaLevelItemBean second_level_item = new SelectAreaLevelItemBean();
							second_level_item.infoString = second_level_name;
							secondLevelList.add(second_level_item);
							
							NodeList three_level_list = second_level_ele.getElementsByTagName("three_level");
							if (three_level_list != null) {//三级循环
								// One flat list per second-level item: names from every
								// three_level element and every name element under it are appended
								// here in document order.
								List<SelectAreaLevelItemBean> thirdLevelList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
								second_level_item.nextLevelItemBeans = thirdLevelList;
								for (int k = 0; k < three_level_list.getLength(); k++) {//三级节点的循环
									Element three_level_ele = (Element) three_level_list.item(k);
									// A descendant match, so name elements nested deeper inside a
									// three_level element are included too.
									NodeList name_list = three_level_ele.getElementsByTagName("name");
									if (name_list != null) {//三级下面名字的循环
										for (int m = 0; m < name_list.getLength(); m++) {
											Element name_ele = (Element) name_list.item(m);
											String name = name_ele.getTextContent();
											// Splits on commas with no trimming: "A,B" gives A and
											// B, but "A, B" gives A and " B" with its leading
											// space kept.
											String[] threeLevelsStrIds = name.split(",");
											if (threeLevelsStrIds != null) {
												int threeIdSize = threeLevelsStrIds.length;
												for (int p = 0; p < threeIdSize; p++) {
													String street_id = threeLevelsStrIds[p];
													// Skips the empty pieces left by doubled or leading
													// commas; for example, "A,,B" adds only A and B.
													if (!TextUtils.isEmpty(street_id)) {
														SelectAreaLevelItemBean threeLevelItemBean = new SelectAreaLevelItemBean();
														threeLevelItemBean.infoString = street_id;
														thirdLevelList.add(threeLevelItemBean);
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
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every exit path; a failing close is printed or ignored, not
			// thrown.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}

		// Returned even after an exception, holding whatever levels were built before it.
		return mSelectAreaBean;
	}

	
}

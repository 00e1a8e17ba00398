/*
 * Loads the asset area/Motor_brand.xml with a DOM parser into a three-level SelectAreaBean tree.
 * Each site element gives a top-level item named by its id. Each brand element inside a site gives
 * a child that carries its id in infoString and its sort_info attribute in sortString. The brand
 * id itself is split on the enumeration comma 、 to produce the third-level items. Errors are
 * printed and swallowed, so the returned bean may be empty or partial.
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

public class MotorBrandXmlSource implements AreaSource {

	@Override
	public SelectAreaBean loadAreas(Context context) {

		SelectAreaBean mSelectAreaBean = new SelectAreaBean();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream fileStream = null;
		try {
			// DocumentBuilder是主要的API，用于从XML装载一个DOM文档。
			DocumentBuilder builder = factory.newDocumentBuilder();

			fileStream = context.getAssets()
					.open("area/Motor_brand.xml");
			Document doc = builder.parse(fileStream);

			Element root = doc.getDocumentElement(); // root now refers to the
														// document element.
			NodeList site_list = root.getElementsByTagName("site");
			if (site_list != null) {

				List<SelectAreaLevelItemBean> siteList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
				mSelectAreaBean.nextLevelItemBeans = siteList;
				for (int i = 0; i < site_list.getLength(); i++) {
					Element site_ele = (Element) site_list.item(i);
					String site_id = site_ele.getAttribute("id");
					SelectAreaLevelItemBean mSelectItemBean = new SelectAreaLevelItemBean();
					mSelectItemBean.infoString = site_id;
					siteList.add(mSelectItemBean);

					NodeList brand_list = site_ele
							.getElementsByTagName("brand");
					if (brand_list != null) {
						List<SelectAreaLevelItemBean> brandList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
						mSelectItemBean.nextLevelItemBeans = brandList;
						for (int j = 0; j < brand_list.getLength(); j++) {
							Element country_ele = (Element) brand_list
									.item(j);
							String brand_id = country_ele
									.getAttribute("id");
							String sort_info = country_ele.getAttribute("sort_info");
							SelectAreaLevelItemBean brandItemBean = new SelectAreaLevelItemBean();
							// The model list is attached to every brand even when its id is empty,
							// so a brand's nextLevelItemBeans is never left null here.
							List<SelectAreaLevelItemBean> modelList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
							brandItemBean.nextLevelItemBeans = modelList;
							
							// 按顿号拆分为下一级条目
							if (!TextUtils.isEmpty(brand_id)) {
								// An id without 、 gives one model equal to the whole id; "A、B"
								// gives models A and B, while the brand keeps "A、B" as its own
								// text.
								String[] modelSource = brand_id.split("、");
								if (modelSource != null) {
									int size = modelSource.length;
									// Empty pieces are kept as items here: "A、、B" yields A, an
									// empty model and B, though split drops trailing empty pieces.
									for (int k = 0; k < size; k++) {
										String model = modelSource[k];
										SelectAreaLevelItemBean modelItemBean = new SelectAreaLevelItemBean();
										modelItemBean.infoString = model;
										modelList.add(modelItemBean);
									}
								}
								
							}
							
							brandItemBean.infoString = brand_id;
							brandItemBean.sortString = sort_info;
							brandList.add(brandItemBean);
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
			// Releases the asset stream on both success and failure; close errors never propagate.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}

		return mSelectAreaBean;
	}

	
}

/*
 * Loads the asset area/Country.xml with a DOM parser into a two-level SelectAreaBean tree. Each
 * site element becomes a top-level item and each country element inside it becomes a child item;
 * both hold the element's id attribute in infoString. Errors are printed and swallowed, so the
 * returned bean may be empty or only partly filled.
 */
package com.sybetor.welink.release.ui.view.area.xml;

import android.content.Context;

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

public class CountrySiteXmlSource implements AreaSource {

	@Override
	public SelectAreaBean loadAreas(Context context) {

		SelectAreaBean mSelectAreaBean = new SelectAreaBean();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream fileStream = null;
		try {
			// DocumentBuilder是主要的API，用于从XML装载一个DOM文档。
			DocumentBuilder builder = factory.newDocumentBuilder();

			// The path is relative to the app's assets folder. A missing file throws IOException,
			// which is caught below and leaves the bean without children.
			fileStream = context.getAssets()
					.open("area/Country.xml");
			Document doc = builder.parse(fileStream);

			Element root = doc.getDocumentElement(); // root now refers to the
														// document element.
			NodeList site_list = root.getElementsByTagName("site");
			if (site_list != null) {

				List<SelectAreaLevelItemBean> siteList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
				// Attached before filling, so sites read before a failure stay in the result.
				mSelectAreaBean.nextLevelItemBeans = siteList;
				for (int i = 0; i < site_list.getLength(); i++) {// 站点循环
					Element site_ele = (Element) site_list.item(i);
					String site_id = site_ele.getAttribute("id");
					SelectAreaLevelItemBean mSelectItemBean = new SelectAreaLevelItemBean();
					mSelectItemBean.infoString = site_id;
					siteList.add(mSelectItemBean);

					// Matches country elements at any depth below the site, not only direct
					// children, in document order.
					NodeList country_list = site_ele
							.getElementsByTagName("country");
					if (country_list != null) {// 国家
						List<SelectAreaLevelItemBean> countryList = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
						mSelectItemBean.nextLevelItemBeans = countryList;
						for (int j = 0; j < country_list.getLength(); j++) {
							Element country_ele = (Element) country_list
									.item(j);
							String country_name = country_ele
									.getAttribute("id");
							SelectAreaLevelItemBean countryItemBean = new SelectAreaLevelItemBean();
							countryItemBean.infoString = country_name;
							countryList.add(countryItemBean);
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
			// Runs on every exit path so the asset stream is released; close failures are not
			// rethrown.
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

package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the international scenic spots from the asset "area/International_Travel.xml", laid out
 * like the other travel files: site (domestic/international), then city (continent), then area
 * (country, sort_info as its index letter), then the space-separated city names of its street
 * elements. Returns the bean even when the asset cannot be read (then it is empty or partial).
 */
public class AssetAreaLoader implements AreaParser {

	static final String INTERNATIONAL_TRAVEL_FILE = "area/International_Travel.xml";

	@Override
	public SelectAreaBean loadAreas(Context context) {
		SelectAreaBean rootBean = new SelectAreaBean();
		rootBean.nextLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
		InputStream is = null;
		try {
			is = context.getAssets().open(INTERNATIONAL_TRAVEL_FILE);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			NodeList sites = doc.getDocumentElement().getElementsByTagName("site");
			for (int i = 0; i < sites.getLength(); i++) {
				Element site = (Element) sites.item(i);
				SelectAreaLevelItemBean siteBean = newItem(site);
				rootBean.nextLevelItemBeans.add(siteBean);
				NodeList cities = site.getElementsByTagName("city");
				for (int j = 0; j < cities.getLength(); j++) {
					Element city = (Element) cities.item(j);
					SelectAreaLevelItemBean cityBean = newItem(city);
					siteBean.nextLevelItemBeans.add(cityBean);
					NodeList areas = city.getElementsByTagName("area");
					for (int k = 0; k < areas.getLength(); k++) {
						Element area = (Element) areas.item(k);
						SelectAreaLevelItemBean areaBean = newItem(area);
						cityBean.nextLevelItemBeans.add(areaBean);
						NodeList streets = area.getElementsByTagName("street");
						for (int l = 0; l < streets.getLength(); l++) {
							// Split on single spaces: "a  b" gives "a", "", "b", and the empty
							// part is skipped. Tabs and newlines inside a part stay unless at its
							// ends.
							for (String name : streets.item(l).getTextContent().split(" ")) {
								if (!TextUtils.isEmpty(name.trim())) {
									// City names are leaves: no sort letter and a null next level,
									// so the adapter shows no "&gt;".
									areaBean.nextLevelItemBeans.add(new SelectAreaLevelItemBean(name.trim(), null, null));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, since opening can succeed and parsing then fail.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rootBean;
	}

	private static SelectAreaLevelItemBean newItem(Element element) {
		// DOM getAttribute gives "" for a missing attribute, so an absent sort_info becomes null,
		// and a missing id becomes an empty infoString.
		String sort = element.getAttribute("sort_info");
		return new SelectAreaLevelItemBean(element.getAttribute("id"), TextUtils.isEmpty(sort) ? null : sort,
				new ArrayList<SelectAreaLevelItemBean>());
	}
}

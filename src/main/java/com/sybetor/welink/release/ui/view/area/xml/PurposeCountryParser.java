/*
 * Loads area/Purpose_Country.xml into a SelectAreaBean tree with four levels under the root: site,
 * city, area and street, with no province level between site and city. Site, city and area names
 * come from each element's id attribute. Street names come from the text of street elements, split
 * on single spaces with blank pieces dropped. Nested loops search each tag within its parent
 * element and attach the child list through nextLevelItemBeans before filling it. Exceptions are
 * printed rather than thrown, so the returned root may hold only part of the data.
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

public class PurposeCountryParser implements AreaSource{

    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean selectAreaBean = new SelectAreaBean();
        InputStream is = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            is = context.getAssets().open("area/Purpose_Country.xml");
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            NodeList siteItems = root.getElementsByTagName("site");
            if (siteItems != null) {
                List<SelectAreaLevelItemBean> siteInfos = new ArrayList<SelectAreaLevelItemBean>();
                selectAreaBean.nextLevelItemBeans = siteInfos;
                for (int i = 0; i < siteItems.getLength(); i++) {
                    Element sItem = (Element) siteItems.item(i);
                    String siteName = sItem.getAttribute("id");
                    SelectAreaLevelItemBean siItemBean = new SelectAreaLevelItemBean();
                    siItemBean.infoString = siteName;
                    siteInfos.add(siItemBean);
                    // Cities are searched at any depth inside each site element. Wrapper elements
                    // between site and city still leave those cities under that site.
                    NodeList cities = sItem.getElementsByTagName("city");
                    if (cities != null) {
                        List<SelectAreaLevelItemBean> cityInfos = new ArrayList<SelectAreaLevelItemBean>();
                        siItemBean.nextLevelItemBeans = cityInfos;
                        for (int k = 0; k < cities.getLength(); k++) {
                            Element cItem = (Element) cities.item(k);
                            String cityName = cItem.getAttribute("id");
                            SelectAreaLevelItemBean cItemBean = new SelectAreaLevelItemBean();
                            cItemBean.infoString = cityName;
                            cityInfos.add(cItemBean);
                            NodeList areas = cItem.getElementsByTagName("area");
                            if (areas != null) {
                                List<SelectAreaLevelItemBean> areaInfos = new ArrayList<SelectAreaLevelItemBean>();
                                cItemBean.nextLevelItemBeans = areaInfos;
                                for (int m = 0; m < areas.getLength(); m++) {
                                    SelectAreaLevelItemBean aItemBean = new SelectAreaLevelItemBean();
                                    Element aItem = (Element) areas.item(m);
                                    String areaName = aItem.getAttribute("id");
                                    aItemBean.infoString = areaName;
                                    areaInfos.add(aItemBean);
                                    NodeList streets = aItem.getElementsByTagName("street");
                                    if (streets != null) {
                                        List<SelectAreaLevelItemBean> streeInfos = new ArrayList<SelectAreaLevelItemBean>();
                                        // The list is assigned before the street search. If an
                                        // area has no street elements, its list stays empty rather
                                        // than null, because getElementsByTagName returns an empty
                                        // NodeList.
                                        aItemBean.nextLevelItemBeans = streeInfos;
                                        for (int n = 0; n < streets.getLength(); n++) {
                                            Element streetItem = (Element) streets.item(n);
                                            // getTextContent joins the text from every descendant
                                            // of the street element.
                                            String streetNames = streetItem.getTextContent();
                                            // For example, " East West" splits to "", "East",
                                            // "West". The leading empty piece fails the isEmpty
                                            // check, leaving two beans.
                                            String[] strs = streetNames.split(" ");
                                            if (strs != null) {
                                                for (String str : strs) {
                                                    if (!TextUtils.isEmpty(str)) {
                                                        SelectAreaLevelItemBean stBean = new SelectAreaLevelItemBean();
                                                        stBean.infoString = str;
                                                        // All street elements under one area feed this
                                                        // single list, so their names are merged in document
                                                        // order.
                                                        streeInfos.add(stBean);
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
            // Any failure is printed and not rethrown, so execution continues through finally and
            // returns the partly built tree.
            e.printStackTrace();;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed only if open succeeded. A failure while closing is printed and
            // does not change the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        // The root created at the top is always returned, whether or not parsing completed.
        return selectAreaBean;
    }
    
}

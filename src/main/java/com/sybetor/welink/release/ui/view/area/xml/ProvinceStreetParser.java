/*
 * Builds a five-level selection tree from the asset area/Province_To_street.xml. Sites, provinces,
 * cities and areas take their names from each element's id attribute, and streets come from the
 * text of street elements split on spaces. A DOM DocumentBuilder parses the file, then nested
 * loops search each tag inside its parent element. Each entry becomes one SelectAreaLevelItemBean,
 * and the next level's list hangs on it through nextLevelItemBeans. Failures are printed, the
 * stream is closed in finally, and the root bean is returned with whatever was built.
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

public class ProvinceStreetParser implements AreaSource{

    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean selectAreaBean = new SelectAreaBean();
        InputStream is = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            is = context.getAssets().open("area/Province_To_street.xml");
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            // Matches come from any depth below root in document order, so the order of entries in
            // every list follows the order in the XML.
            NodeList siteItems = root.getElementsByTagName("site");
            if (siteItems != null) {
                List<SelectAreaLevelItemBean> siteInfos = new ArrayList<SelectAreaLevelItemBean>();
                // The list is attached before it is filled, so levels that are only partly built
                // survive an exception thrown later in the loops.
                selectAreaBean.nextLevelItemBeans = siteInfos;
                for (int i = 0; i < siteItems.getLength(); i++) {
                    Element sItem = (Element) siteItems.item(i);
                    String siteName = sItem.getAttribute("id");
                    SelectAreaLevelItemBean siItemBean = new SelectAreaLevelItemBean();
                    siItemBean.infoString = siteName;
                    siteInfos.add(siItemBean);
                    NodeList provinces = sItem.getElementsByTagName("province");
                    if (provinces != null) {
                        List<SelectAreaLevelItemBean> provinceInfos = new ArrayList<SelectAreaLevelItemBean>();
                        siItemBean.nextLevelItemBeans = provinceInfos;
                        for (int k = 0; k < provinces.getLength(); k++) {
                            Element pItem = (Element) provinces.item(k);
                            String provinceName = pItem.getAttribute("id");
                            SelectAreaLevelItemBean pItemBean = new SelectAreaLevelItemBean();
                            pItemBean.infoString = provinceName;
                            provinceInfos.add(pItemBean);
                            NodeList cities = pItem.getElementsByTagName("city");
                            if (cities != null) {
                                List<SelectAreaLevelItemBean> cityInfos = new ArrayList<SelectAreaLevelItemBean>();
                                pItemBean.nextLevelItemBeans = cityInfos;
                                for (int m = 0; m < cities.getLength(); m++) {
                                    Element cItem = (Element) cities.item(m);
                                    String cityName = cItem.getAttribute("id");
                                    SelectAreaLevelItemBean cItemBean = new SelectAreaLevelItemBean();
                                    cItemBean.infoString = cityName;
                                    cityInfos.add(cItemBean);
                                    NodeList areas = cItem.getElementsByTagName("area");
                                    if (areas != null) {
                                        List<SelectAreaLevelItemBean> areaInfos = new ArrayList<SelectAreaLevelItemBean>();
                                        cItemBean.nextLevelItemBeans = areaInfos;
                                        for (int n = 0; n < areas.getLength(); n++) {
                                            Element aItem = (Element) areas.item(n);
                                            String areaName = aItem.getAttribute("id");
                                            SelectAreaLevelItemBean aItemBean = new SelectAreaLevelItemBean();
                                            aItemBean.infoString = areaName;
                                            areaInfos.add(aItemBean);
                                            // The lookup starts at aItem, so only streets inside
                                            // this area are collected. Several street elements
                                            // under one area are merged into one flat list.
                                            NodeList streets = aItem.getElementsByTagName("street");
                                            if (streets != null) {
                                                List<SelectAreaLevelItemBean> streetInfos = new ArrayList<SelectAreaLevelItemBean>();
                                                aItemBean.nextLevelItemBeans = streetInfos;
                                                for (int l = 0; l < streets.getLength(); l++) {
                                                    Element sItemText = (Element) streets.item(l);
                                                    // getTextContent joins all text below the element,
                                                    // including any whitespace around the names.
                                                    String streetText = sItemText.getTextContent();
                                                    // Only the space character separates names, so a tab
                                                    // or newline stays part of a name. For example, "A
                                                    // B " splits to "A", "", "B", because String.split
                                                    // drops the trailing empty string. The empty piece
                                                    // is skipped below, leaving two beans.
                                                    String[] streetNames = streetText.split(" ");
                                                    if (streetNames != null) {
                                                        for (String streetName : streetNames) {
                                                            // This drops the empty strings that leading or
                                                            // repeated spaces produce, so no blank street entry
                                                            // is created.
                                                            if (!TextUtils.isEmpty(streetName)) {
                                                                SelectAreaLevelItemBean sItemBean = new SelectAreaLevelItemBean();
                                                                sItemBean.infoString = streetName;
                                                                // Street beans are leaves: this method never assigns
                                                                // them a nextLevelItemBeans list.
                                                                streetInfos.add(sItemBean);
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
                }
            }
        } catch (IOException e) {
            // Opening, configuration and parse failures, and any other exception during the walk,
            // are only printed. A caller can tell a failed load apart only by looking at the
            // tree's contents.
            e.printStackTrace();;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // is is null if the builder could not be created or the asset could not be opened, so
            // there is nothing to close in those cases.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        // The same root object is returned on every path, so the result is never null.
        return selectAreaBean;
    }
    
}

/*
 * Builds a selection tree from the bundled asset area/Province_To_street.xml with a DOM parser,
 * and returns it under a root SelectAreaBean whose own infoString is left unset. The tree has four
 * levels: site, province, city and area. Nested loops turn each element's id attribute into one
 * SelectAreaLevelItemBean and hang the beans of the next tag down on it through
 * nextLevelItemBeans. Street elements in the same file are not read, so area beans are the deepest
 * level. Failures are printed and not thrown, so callers get a bean that may be only partly
 * filled.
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

public class ProvinceAreaParser implements AreaSource{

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
            // getElementsByTagName matches descendants at any depth, in document order, not only
            // direct children, so each list follows the order of the XML.
            NodeList siteItems = root.getElementsByTagName("site");
            if (siteItems != null) {
                List<SelectAreaLevelItemBean> siteInfos = new ArrayList<SelectAreaLevelItemBean>();
                // The list is attached to the root before it is filled. If a later step throws,
                // the beans added so far are still reachable in the returned result.
                selectAreaBean.nextLevelItemBeans = siteInfos;
                for (int i = 0; i < siteItems.getLength(); i++) {
                    Element sItem = (Element) siteItems.item(i);
                    String siteName = sItem.getAttribute("id");
                    SelectAreaLevelItemBean siItemBean = new SelectAreaLevelItemBean();
                    siItemBean.infoString = siteName;
                    siteInfos.add(siItemBean);
                    // Searching from sItem rather than from root keeps each province under the
                    // site that encloses it.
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Every failure, including any runtime exception caught by the last handler, is only
            // printed. Control then passes to finally and the partial tree is returned.
            e.printStackTrace();;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // is stays null when newDocumentBuilder or open fails, so no close is attempted for a
            // stream that was never opened.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        // The root bean created at the start is returned on success and failure alike, never null.
        return selectAreaBean;
    }
    
}

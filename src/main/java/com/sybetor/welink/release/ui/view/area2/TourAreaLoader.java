/*
 * Builds a four-level selection tree from the asset area/Tour.xml. Site elements become top-level
 * items, city elements inside each site become second-level items with an optional sort key, area
 * elements inside each city become third-level items, and the space-separated words inside each
 * area's street elements become leaves. Every list is attached to its parent before it is filled,
 * so if an exception is caught part way the caller still receives the tree built so far. Parse and
 * I/O errors are only printed, and the method always returns the bean created at its start.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.release.ui.view.area2.SelectAreaBean.SelectAreaLevelItemBean;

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

public class TourAreaLoader implements AreaParser {
    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean paAreaBean = new SelectAreaBean();
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        InputStream is = null;
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            is = context.getAssets().open("area/Tour.xml");
            // The whole asset is parsed before any traversal; a failure here leaves paAreaBean
            // with no list assigned.
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            // Matches site elements at any depth under the root, in document order.
            NodeList nodes = root.getElementsByTagName("site");
            if (nodes != null) {
                List<SelectAreaLevelItemBean> stateBeans = new ArrayList<SelectAreaLevelItemBean>();
                paAreaBean.nextLevelItemBeans = stateBeans;

                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    String stateName = element.getAttribute("id");

                    SelectAreaLevelItemBean stateBean = new SelectAreaLevelItemBean();
                    stateBean.infoString = stateName;
                    stateBeans.add(stateBean);

                    // areaList holds this site's city elements, each of which becomes a
                    // second-level item.
                    NodeList areaList = element.getElementsByTagName("city");
                    if (areaList != null) {
                        List<SelectAreaLevelItemBean> areaBeans = new ArrayList<SelectAreaLevelItemBean>();
                        stateBean.nextLevelItemBeans = areaBeans;
                        for (int j = 0; j < areaList.getLength(); j++) {
                            Element area = (Element) areaList.item(j);
                            String areaName = area.getAttribute("id");
                            String areaNameid = area.getAttribute("sort_info");

                            SelectAreaLevelItemBean areaBean = new SelectAreaLevelItemBean();
                            areaBean.infoString = areaName;
                            // sortString is set only when sort_info is non-empty, so such cities
                            // keep whatever value the bean already holds for that field.
                            if (!TextUtils.isEmpty(areaNameid)) {
                                areaBean.sortString = areaNameid;
                            }
                            areaBeans.add(areaBean);

                            // 解析街道对象
                            NodeList streetList = area.getElementsByTagName("area");
                            if (streetList != null) {
                                List<SelectAreaLevelItemBean> streetBeans = new ArrayList<SelectAreaLevelItemBean>();
                                areaBean.nextLevelItemBeans = streetBeans;
                                for (int k = 0; k < streetList.getLength(); k++) {
                                    SelectAreaLevelItemBean streetBean = new SelectAreaLevelItemBean();
                                    Element streetNode = (Element) streetList.item(k);
                                    String name2String = streetNode.getAttribute("id");
                                    streetBean.infoString = name2String;
                                    streetBeans.add(streetBean);

                                    // nodeList holds this area's street elements; words from all
                                    // of them go into the same nextlevel list, in file order.
                                    NodeList nodeList = streetNode.getElementsByTagName("street");
                                    if (nodeList != null) {
                                        List<SelectAreaLevelItemBean> nextlevel = new ArrayList<SelectAreaLevelItemBean>();
                                        streetBean.nextLevelItemBeans = nextlevel;
                                        for (int j2 = 0; j2 < nodeList.getLength(); j2++) {
                                            String contentString = nodeList.item(j2).getTextContent();
                                            // Splitting on one space leaves empty strings where
                                            // spaces repeat or lead, for example " P  Q" gives "",
                                            // "P", "", "Q"; the isEmpty check keeps only "P" and
                                            // "Q". Other whitespace such as newlines stays inside
                                            // the words.
                                            String[] strings = contentString.split(" ");
                                            if (strings != null) {
                                                for (String str : strings) {
                                                    if (!TextUtils.isEmpty(str)) {
                                                        SelectAreaLevelItemBean levelItemBean = new SelectAreaLevelItemBean();
                                                        levelItemBean.infoString = str;
                                                        nextlevel.add(levelItemBean);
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
            // Catch-all for runtime exceptions, so failures are not passed on to the caller of
            // loadAreas.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    // Closed on every path, after success or failure; a close error is printed or
                    // ignored and does not affect the returned bean.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){

            }

        }
        return paAreaBean;
    }
}

/*
 * Builds a three-level selection tree from the asset area/River.xml: site elements become
 * top-level items, second elements inside each site become their children, and the words inside
 * every name element under that second's three_level elements become leaves. The three_level
 * elements themselves produce no item. They only group name elements, whose words all go into the
 * single leaf list of the enclosing second. Each list is attached to its parent before being
 * filled, so an exception caught part way returns the tree built so far, and parse or I/O failures
 * are only printed.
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

public class RiverAreaLoader implements AreaParser {
    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean areaBean = new SelectAreaBean();
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        InputStream is = null;
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            is = context.getAssets().open("area/River.xml");
            // The whole file is parsed before traversal; a malformed asset throws here and the
            // returned bean has no list assigned.
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            // Matches site elements at any depth below the root, in document order.
            NodeList nodes = root.getElementsByTagName("site");
            if (nodes != null) {
                List<SelectAreaLevelItemBean> areaLevelItemBeans = new ArrayList<SelectAreaLevelItemBean>();
                areaBean.nextLevelItemBeans = areaLevelItemBeans;
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    String name1String = element.getAttribute("id");
                    SelectAreaLevelItemBean levelItemBean = new SelectAreaLevelItemBean();
                    levelItemBean.infoString = name1String;
                    areaLevelItemBeans.add(levelItemBean);
                    // 获取二级地点
                    NodeList areaList = element.getElementsByTagName("second");
                    if (areaList != null) {
                        List<SelectAreaLevelItemBean> areaBeans = new ArrayList<SelectAreaLevelItemBean>();
                        levelItemBean.nextLevelItemBeans = areaBeans;
                        for (int j = 0; j < areaList.getLength(); j++) {
                            Element area = (Element) areaList.item(j);
                            String name2String = area.getAttribute("id");
                            SelectAreaLevelItemBean secondBean = new SelectAreaLevelItemBean();
                            secondBean.infoString = name2String;
                            areaBeans.add(secondBean);
                            // 获取三级节点
                            NodeList streetList = area.getElementsByTagName("three_level");
                            if (streetList != null) {
                                List<SelectAreaLevelItemBean> streetBeans = new ArrayList<SelectAreaLevelItemBean>();
                                // This list is shared by every three_level under the current
                                // second, so leaves from separate three_level blocks end up side
                                // by side in one list.
                                secondBean.nextLevelItemBeans = streetBeans;
                                for (int k = 0; k < streetList.getLength(); k++) {
                                    Element streetNode = (Element) streetList.item(k);
                                    // Only text inside name elements is read; any other text
                                    // directly inside three_level is ignored.
                                    NodeList nodeList = streetNode.getElementsByTagName("name");
                                    if (nodeList!=null) {
                                        for (int l = 0; l < nodeList.getLength(); l++) {
                                            String contentString = nodeList.item(l).getTextContent();
                                            // 进行切割
                                            String[] strings = contentString.split(" ");
                                            if (strings!=null) {
                                                for (String street : strings) {
                                                    if (!TextUtils.isEmpty(street)) {
                                                        // 添加到bean中
                                                        SelectAreaLevelItemBean streetBean = new SelectAreaLevelItemBean();
                                                        streetBean.infoString = street;
                                                        streetBeans.add(streetBean);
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
            // Also takes runtime exceptions, so the method returns the bean instead of passing
            // failures on.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    // Closed on every path; a failure while closing is printed or ignored and the
                    // bean is returned as built.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){

            }

        }
        return areaBean;
    }
}

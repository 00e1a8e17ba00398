/*
 * Builds a three-level selection tree from the bundled asset area/China_Travel.xml. Each site
 * element becomes a top-level item named by its id, each area element inside it becomes a child
 * carrying its id and sort_info, and the space-separated words inside that area's street elements
 * become leaves. Each child list is attached to its parent before it is filled, so an exception
 * caught part way still returns the part of the tree built so far. Parse and I/O failures are only
 * printed, and the caller always gets the same non-null bean created at the start.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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

public class ChinaTravelAreaLoader implements AreaParser {
    /**
     * Log tag used by the Log.d calls in loadAreas.
     */
    String tag = "devuser";

    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean paAreaBean = new SelectAreaBean();
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        InputStream is = null;
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            is = context.getAssets().open("area/China_Travel.xml");
            Log.d(tag, "国内景点try进来了");
            // The whole asset is parsed into a DOM before any node is read; if this throws,
            // paAreaBean is returned with no list assigned.
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            // getElementsByTagName matches descendants at any depth, in document order, not only
            // direct children of the root.
            NodeList nodes = root.getElementsByTagName("site");
            if (nodes != null) {
                List<SelectAreaLevelItemBean> traveareayouBeans = new ArrayList<SelectAreaLevelItemBean>();
                paAreaBean.nextLevelItemBeans = traveareayouBeans;

                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    String stateName = element.getAttribute("id");

                    SelectAreaLevelItemBean areatravelBean = new SelectAreaLevelItemBean();
                    areatravelBean.infoString = stateName;
                    traveareayouBeans.add(areatravelBean);

                    // The search is scoped to this site, so each area lands under the site that
                    // contains it, in file order.
                    NodeList areaList = element.getElementsByTagName("area");
                    if (areaList != null) {
                        List<SelectAreaLevelItemBean> areaBeans = new ArrayList<SelectAreaLevelItemBean>();
                        areatravelBean.nextLevelItemBeans = areaBeans;
                        for (int j = 0; j < areaList.getLength(); j++) {
                            Element area = (Element) areaList.item(j);
                            String areaName = area.getAttribute("id");
                            String areaNameid = area.getAttribute("sort_info");
                            Log.d(tag, "area的id名：name2String：" + areaName + ",排序字母：" + areaNameid);
                            SelectAreaLevelItemBean areaBean = new SelectAreaLevelItemBean();
                            areaBean.infoString = areaName;
                            // sort_info is copied without any emptiness check, whereas the street
                            // leaves below never get a sortString.
                            areaBean.sortString = areaNameid;
                            areaBeans.add(areaBean);

                            // 解析街道对象
                            NodeList streetList = area.getElementsByTagName("street");
                            if (streetList != null) {
                                List<SelectAreaLevelItemBean> streetBeans = new ArrayList<SelectAreaLevelItemBean>();
                                // Every street element under this area feeds this one flat list,
                                // so their words are merged rather than grouped per street
                                // element.
                                areaBean.nextLevelItemBeans = streetBeans;
                                for (int k = 0; k < streetList.getLength(); k++) {
                                    // 继续解析地点
                                    String contentString = streetList.item(k).getTextContent();
                                    // Splitting on a single space yields empty strings for
                                    // repeated or leading spaces, for example " A  B" gives "",
                                    // "A", "", "B"; the isEmpty check keeps only "A" and "B".
                                    // Newlines and tabs are not separators, so they stay inside
                                    // the words.
                                    String[] strings = contentString.split(" ");
                                    if (strings != null) {
                                        for (String string : strings) {
                                            if (!TextUtils.isEmpty(string)) {
                                                SelectAreaLevelItemBean streetBean = new SelectAreaLevelItemBean();
                                                streetBean.infoString = string;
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

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // This catch-all also takes runtime exceptions, so failures while parsing or walking
            // the tree are not passed on to the caller.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    // Runs on every path, including after a parse failure; an error while closing
                    // is printed or ignored and does not change the returned bean.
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

/*
 * Builds a three-level selection tree from the asset area/Sea.xml. Site elements become top-level
 * items, country elements within each site become their children, and city elements within each
 * country become leaves. A leaf's label joins the city id with its name_en attribute, and its
 * sortString comes from sort_info. There is no text splitting here; each leaf maps one-to-one to a
 * city element. Lists are attached to their parents before they are filled, so a failure caught
 * part way returns what was built, and parse and I/O errors are only printed.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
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

public class SeaAreaLoader implements AreaParser {
    /**
     * Log tag for the debug messages in loadAreas.
     */
    String tag = "devuser";

    @Override
    public SelectAreaBean loadAreas(Context context) {
        Log.d(tag, "Sea表格解析进来了吗");
        SelectAreaBean paAreaBean = new SelectAreaBean();
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        InputStream is = null;
        try {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            is = context.getAssets().open("area/Sea.xml");
            // The entire asset is parsed into a DOM first; if this throws, paAreaBean is returned
            // with no list assigned.
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            Log.d(tag, "root进来了吗");
            NodeList nodes = root.getElementsByTagName("site");
            Log.d(tag, "nodes的长度：" + nodes.getLength());
            if (nodes != null) {
                List<SelectAreaLevelItemBean> sealevel_1Beans = new ArrayList<SelectAreaLevelItemBean>();
                paAreaBean.nextLevelItemBeans = sealevel_1Beans;// 第一级地点

                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    String name1String = element.getAttribute("id");

                    SelectAreaLevelItemBean seaareaBean = new SelectAreaLevelItemBean();
                    seaareaBean.infoString = name1String;
                    sealevel_1Beans.add(seaareaBean);// 把第一级的地点名设置

                    // Searches descendants of this site only, so each country is attached under
                    // its own site in file order.
                    NodeList seacountryList = element.getElementsByTagName("country");
                    if (seacountryList != null) {
                        List<SelectAreaLevelItemBean> seacountryBeans = new ArrayList<SelectAreaLevelItemBean>();
                        seaareaBean.nextLevelItemBeans = seacountryBeans;// 第二级地点

                        for (int j = 0; j < seacountryList.getLength(); j++) {
                            Element area = (Element) seacountryList.item(j);
                            String name2String = area.getAttribute("id");// 二级地点名
                            SelectAreaLevelItemBean countryBean = new SelectAreaLevelItemBean();
                            countryBean.infoString = name2String;
                            seacountryBeans.add(countryBean);

                            // Scoped to the current country; a country with no city elements still
                            // gets an empty list rather than none.
                            NodeList seacityList = area.getElementsByTagName("city");
                            if (seacityList != null) {
                                List<SelectAreaLevelItemBean> seacityBeans = new ArrayList<SelectAreaLevelItemBean>();
                                countryBean.nextLevelItemBeans = seacityBeans;// 第三级地点

                                for (int k = 0; k < seacityList.getLength(); k++) {
                                    Element cityEle = (Element) seacityList.item(k);
                                    String name3String = cityEle.getAttribute("id");// 三级
                                                                                    // id地点名
                                    String name3String_en = cityEle.getAttribute("name_en");// 三级
                                                                                            // 英文地点名

                                    // 城市名
                                    String cityString = name3String + "( " + name3String_en + " )";
                                    String cityString_sort = cityEle.getAttribute("sort_info");
                                    SelectAreaLevelItemBean cityBean = new SelectAreaLevelItemBean();
                                    cityBean.infoString = cityString;
                                    // Assigned on every city without an emptiness check, unlike
                                    // TourAreaLoader, which skips an empty sort_info.
                                    cityBean.sortString = cityString_sort;
                                    seacityBeans.add(cityBean);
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
                    // Closed on every path; close failures are printed or ignored.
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

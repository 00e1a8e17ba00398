/*
 * Builds a four-level tour area selection tree from the asset area/Tour.xml, walking the site,
 * city, area and street elements of the parsed DOM. Site, city and area elements each become one
 * SelectAreaLevelItemBean named by the id attribute, and each child list is attached to its parent
 * before it is filled. The text of street elements is split on spaces into leaf items. Exceptions
 * are printed, the tree built so far is returned, and the asset stream is closed in the finally
 * block.
 */
package com.sybetor.welink.release.ui.view.area.xml;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.release.domain.SelectAreaBean;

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

/**
 * AreaSource for the tour asset; stateless, reparsing the file on each call.
 */
public class TourAreaLoader implements AreaSource {

    /**
     * The root gets no infoString; its children are one item per site.
     */
    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean rootAreaBean = new SelectAreaBean();
        // 创建 DocumentBuilderFactory实例
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        // Outside the try so the finally block can close it.
        InputStream inputStream = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A missing file raises IOException, caught below, and the root is returned without
            // the child list assigned here.
            inputStream = context.getAssets().open("area/Tour.xml");
            Document doc = builder.parse(inputStream);
            Element root = doc.getDocumentElement();
            // 获取childnode 的node集合 start
            NodeList siteNodes = root.getElementsByTagName("site");
            if (siteNodes != null) {
                // Must be assigned before the loop, which adds to the field directly.
                rootAreaBean.nextLevelItemBeans = new ArrayList<>();
                // Every descendant site of the root is visited in document order.
                for (int i = 0; i < siteNodes.getLength(); i++) {
                    Element site = (Element) siteNodes.item(i);
                    String area_id = site.getAttribute("id");
                    SelectAreaBean.SelectAreaLevelItemBean secondAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                    secondAreaBean.infoString = area_id;
                    rootAreaBean.nextLevelItemBeans.add(secondAreaBean);

                    NodeList secondNodes = site
                            .getElementsByTagName("city");
                    if (secondNodes!=null) {
                        List<SelectAreaBean.SelectAreaLevelItemBean> list2 = new ArrayList<>();
                        secondAreaBean.nextLevelItemBeans = list2;
                        for (int j = 0; j < secondNodes.getLength(); j++) {
                            Element second = (Element) secondNodes.item(j);
                            // An absent id gives an empty string, so the item is still created.
                            String area_id2 = second.getAttribute("id");
                            SelectAreaBean.SelectAreaLevelItemBean thirdAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                            thirdAreaBean.infoString = area_id2;
                            list2.add(thirdAreaBean);

                            // Area elements are gathered from all descendants of the city; no
                            // matches give an empty list.
                            NodeList thirdNodes = second.getElementsByTagName("area");
                            if (thirdNodes!=null) {
                                List<SelectAreaBean.SelectAreaLevelItemBean> list3 = new ArrayList<>();
                                thirdAreaBean.nextLevelItemBeans = list3;
                                for (int k = 0; k < thirdNodes.getLength(); k++) {
                                    // Created and added before its streets are read, so an error
                                    // among the streets still leaves this area in the tree.
                                    SelectAreaBean.SelectAreaLevelItemBean areaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                    Element areaElement = (Element) thirdNodes.item(k);
                                    String area_id_area = areaElement.getAttribute("id");
                                    areaBean.infoString = area_id_area;
                                    list3.add(areaBean);

                                    // Street elements are taken from all descendants of the area
                                    // element.
                                    NodeList endNodes = areaElement.getElementsByTagName("street");
                                    if (endNodes!=null) {
                                        List<SelectAreaBean.SelectAreaLevelItemBean> list4 = new ArrayList<>();
                                        areaBean.nextLevelItemBeans = list4;
                                        for (int l = 0; l < endNodes.getLength(); l++) {
                                            Element endElement = (Element) endNodes.item(l);
                                            // getTextContent concatenates the text of the element
                                            // and its descendants.
                                            String street = endElement.getTextContent();

                                            // Inner runs of spaces produce empty strings, which
                                            // the isEmpty check skips: "East  Gate" yields East
                                            // and Gate. Only the space character splits, so a
                                            // newline stays inside an item.
                                            String[] streetArray = street.split(" ");
                                            if (streetArray!=null) {
                                                for (String s : streetArray) {
                                                    if (!TextUtils.isEmpty(s)) {
                                                        SelectAreaBean.SelectAreaLevelItemBean streetBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                                        streetBean.infoString = s;
                                                        list4.add(streetBean);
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
            // With this catch-all, loadAreas returns normally even on runtime errors.
            e.printStackTrace();
        }finally {
            // Null when the builder or the asset open failed first.
            if (inputStream!=null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){}
        }
        // Possibly incomplete if an exception cut the walk short.
        return rootAreaBean;
    }
}

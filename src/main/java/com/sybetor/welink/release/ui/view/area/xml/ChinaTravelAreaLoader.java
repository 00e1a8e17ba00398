/*
 * Builds a four-level area selection tree from the bundled asset area/China_Travel.xml by parsing
 * it into a DOM and walking site, city, area and street elements. Each site, city and area element
 * becomes one SelectAreaLevelItemBean named by its id attribute, and each deeper level is attached
 * to its parent's nextLevelItemBeans list. The text of street elements is split on spaces into
 * leaf items. Parsing and I/O errors are only printed, so the caller gets whatever part of the
 * tree was built before the failure, and the asset stream is closed on every path.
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
 * AreaSource backed by the China travel XML asset; it keeps no state, so each loadAreas call
 * reparses the file and returns a new tree.
 */
public class ChinaTravelAreaLoader implements AreaSource{


    /**
     * Returns a root bean with no text of its own; only its nextLevelItemBeans list is filled,
     * with one item per site element.
     */
    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean rootAreaBean = new SelectAreaBean();
        // 创建 DocumentBuilderFactory实例
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        // Declared outside the try so the finally block can close it whether opening, parsing or
        // walking fails.
        InputStream inputStream = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Read from the app's assets; if the file is absent the IOException is caught below
            // and the root comes back with its child list untouched.
            inputStream = context.getAssets().open("area/China_Travel.xml");
            Document doc = builder.parse(inputStream);
            Element root = doc.getDocumentElement();
            // 获取childnode 的node集合 start
            NodeList siteNodes = root.getElementsByTagName("site");
            //获取siteNodes这个node集合迭代
            if (siteNodes!=null){
                //记录这个list的引用用于放置下一个model的引用
                List<SelectAreaBean.SelectAreaLevelItemBean> list1 = new ArrayList<>();
                // The list is attached before the loop fills it, so items added below stay
                // reachable from rootAreaBean even if a later element throws.
                rootAreaBean.nextLevelItemBeans = list1;
                //记录下一个model的引用
                SelectAreaBean.SelectAreaLevelItemBean secondAreaBean = null;
                // getElementsByTagName searches all descendants, not only direct children, and
                // returns them in document order, which becomes the item order.
                for (int i=0;i<siteNodes.getLength();i++){
                    Element site = (Element) siteNodes.item(i);
                    // getAttribute returns an empty string for a missing id, so such a site still
                    // becomes an item, with empty infoString.
                    String area_id = site.getAttribute("id");
                    secondAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                    secondAreaBean.infoString = area_id;
                    list1.add(secondAreaBean);

                    //二级迭代，满足二级的nodes
                    NodeList secondNodes = site.getElementsByTagName("city");
                    // A tag with no matches gives an empty NodeList, so a site without cities
                    // still gets an empty child list.
                    if (secondNodes!=null) {
                        List<SelectAreaBean.SelectAreaLevelItemBean> list2 = new ArrayList<>();
                        SelectAreaBean.SelectAreaLevelItemBean thirdAreaBean = null;
                        secondAreaBean.nextLevelItemBeans = list2;
                        for (int j = 0; j < secondNodes.getLength(); j++) {
                            Element second = (Element) secondNodes.item(j);
                            String area_id_2 = second.getAttribute("id");
                            thirdAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                            thirdAreaBean.infoString = area_id_2;
                            list2.add(thirdAreaBean);
                            //三级迭代
                            NodeList thirdNodes = second.getElementsByTagName("area");

                            if (thirdNodes!=null) {
                                List<SelectAreaBean.SelectAreaLevelItemBean> list3 = new ArrayList<>();
                                SelectAreaBean.SelectAreaLevelItemBean areaBean = null;
                                thirdAreaBean.nextLevelItemBeans = list3;
                                for (int k = 0; k < thirdNodes.getLength(); k++) {
                                    Element rege = (Element) thirdNodes.item(k);
                                    String area_id_3 = rege.getAttribute("id");
                                    areaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                    areaBean.infoString = area_id_3;
                                    list3.add(areaBean);

                                    // Streets are searched among all descendants of this area
                                    // element; the resulting street items get no child list of
                                    // their own.
                                    NodeList endNodes = rege.getElementsByTagName("street");
                                    if (endNodes!=null){
                                        List<SelectAreaBean.SelectAreaLevelItemBean> list4 = new ArrayList<>();
                                        areaBean.nextLevelItemBeans = list4;
                                        for (int l=0;l<endNodes.getLength();l++){
                                            Element endElement = (Element) endNodes.item(l);
                                            // getTextContent joins the text of the element and all
                                            // of its descendants.
                                            String street = endElement.getTextContent();
                                            // Splitting on a single space leaves empty strings
                                            // between repeated spaces: "A  B" gives "A", "", "B",
                                            // and the isEmpty test keeps only A and B. Tabs and
                                            // newlines are not separators, so "A\nB" stays one
                                            // item.
                                            String[] streets = street.split(" ");
                                            if (streets!=null) {
                                                for (String s :streets) {
                                                    if (!TextUtils.isEmpty(s)) {
                                                        SelectAreaBean.SelectAreaLevelItemBean streetAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                                        streetAreaBean.infoString = s;
                                                        list4.add(streetAreaBean);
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
            // The catch-all also absorbs runtime exceptions, so loadAreas never throws to its
            // caller.
            e.printStackTrace();
        }finally {
            // Null when the builder or the asset open failed before a stream existed, so there is
            // nothing to close.
            if (inputStream!=null)
                try {
                    // A failure while closing is printed or swallowed so it cannot replace the
                    // returned tree.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){}
        }

        // May be only partly filled if an exception stopped the walk.
        return rootAreaBean;
    }
}

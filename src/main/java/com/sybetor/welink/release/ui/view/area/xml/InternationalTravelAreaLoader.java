/*
 * Builds a four-level area selection tree from the asset area/International_Travel.xml, walking
 * site, city, area and street elements of the parsed DOM. Site, city and area elements each become
 * one SelectAreaLevelItemBean named by the element's id attribute, and each is hung on its
 * parent's nextLevelItemBeans list before its own children are read. Street text is split on
 * spaces into leaf items. Any exception is printed and the tree built up to that point is
 * returned; the asset stream is closed in the finally block.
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
 * AreaSource for the international travel asset; stateless, so every loadAreas call parses the
 * file again and returns a new tree.
 */
public class InternationalTravelAreaLoader implements AreaSource{


    /**
     * The returned root carries no infoString; its children are the site items.
     */
    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean rootAreaBean = new SelectAreaBean();
        // 创建 DocumentBuilderFactory实例
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        // Kept outside the try so the finally block can see it.
        InputStream inputStream = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // If this open fails, the root is returned without a child list assigned here.
            inputStream = context.getAssets().open("area/International_Travel.xml");
            Document doc = builder.parse(inputStream);
            Element root = doc.getDocumentElement();
            // 获取childnode 的node集合 start
            NodeList firstNodes = root.getElementsByTagName("site");
            if (firstNodes!=null) {
                // A new list is created here and filled through the field itself, so it must be
                // assigned before the loop below adds to it.
                rootAreaBean.nextLevelItemBeans = new ArrayList<>();
                // All descendant site elements are visited, in document order.
                for (int i = 0; i < firstNodes.getLength(); i++) {
                    Element firstElement = (Element) firstNodes.item(i);
                    // A missing id attribute yields an empty string, not null.
                    String first = firstElement.getAttribute("id");
                    SelectAreaBean.SelectAreaLevelItemBean secondAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                    secondAreaBean.infoString = first;
                    rootAreaBean.nextLevelItemBeans.add(secondAreaBean);

                    NodeList secondNodes = firstElement
                            .getElementsByTagName("city");
                    // An empty NodeList, not null, is what a site without cities gives, so it
                    // still receives an empty child list.
                    if (secondNodes!=null) {
                        List<SelectAreaBean.SelectAreaLevelItemBean> list2 = new ArrayList<>();
                        secondAreaBean.nextLevelItemBeans = list2;
                        for (int j = 0; j < secondNodes.getLength(); j++) {
                            Element secondElement = (Element) secondNodes.item(j);
                            String second = secondElement.getAttribute("id");
                            SelectAreaBean.SelectAreaLevelItemBean thirdAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                            thirdAreaBean.infoString = second;
                            list2.add(thirdAreaBean);


                            NodeList thirdNodes = secondElement
                                    .getElementsByTagName("area");
                            if (thirdNodes!=null) {
                                List<SelectAreaBean.SelectAreaLevelItemBean> list3 = new ArrayList<>();
                                thirdAreaBean.nextLevelItemBeans = list3;
                                for (int k = 0; k < thirdNodes.getLength(); k++) {
                                    // The bean is created and added before its street children are
                                    // read, so a failure further down still leaves the area item
                                    // in the tree.
                                    SelectAreaBean.SelectAreaLevelItemBean forthAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                    Element thirdElement = (Element) thirdNodes.item(k);
                                    forthAreaBean.infoString = thirdElement.getAttribute("id");
                                    list3.add(forthAreaBean);


                                    // Street elements are collected from all descendants of this
                                    // area element.
                                    NodeList endNodes = thirdElement
                                            .getElementsByTagName("street");
                                    if (endNodes!=null) {
                                        List<SelectAreaBean.SelectAreaLevelItemBean> list4 = new ArrayList<>();
                                        forthAreaBean.nextLevelItemBeans = list4;
                                        for (int l = 0; l < endNodes.getLength(); l++) {
                                            Element endElement = (Element) endNodes.item(l);
                                            String street = endElement.getTextContent();
                                            // String.split drops trailing empty strings but keeps
                                            // inner ones: "Main  Road " gives "Main", "", "Road",
                                            // and the isEmpty filter below removes the empty
                                            // entry. Only the space character separates items.
                                            String[] streets = street.split(" ");
                                            if (streets!=null) {
                                                for (String s : streets) {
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
            // Catching Exception as well means runtime errors during the walk are printed instead
            // of thrown.
            e.printStackTrace();
        }finally {
            // The stream stays null if the builder could not be created or the asset could not be
            // opened.
            if (inputStream!=null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){}
        }
        // Possibly incomplete after an error.
        return rootAreaBean;
    }
}

/*
 * Builds the sea area selection tree from the asset Sea.xml, read from the root of the assets
 * rather than the area folder. Each site and each second element becomes a SelectAreaLevelItemBean
 * named by its id attribute. Below that the shape depends on the site's position: for the first
 * site, the text of name elements inside each three_level is split on commas and the pieces go
 * straight into the third level as leaves. For every later site each three_level becomes a
 * third-level item named by its id, whose comma-separated text becomes fourth-level leaves. Pieces
 * have newlines removed and are trimmed; errors are printed and the partial tree is returned.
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
 * AreaSource for the sea asset; stateless, so every call reparses and returns a new tree.
 */
public class SeaAreaLoader implements AreaSource {

    /**
     * Returns a root whose nextLevelItemBeans holds one item per site; the root's own infoString
     * is not set here.
     */
    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean rootAreaBean = new SelectAreaBean();
        // 创建 DocumentBuilderFactory实例
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        // Declared before the try so the finally block can close it.
        InputStream inputStream = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The path has no folder prefix, so the file must sit at the top of the assets.
            inputStream = context.getAssets().open("Sea.xml");
            Document doc = builder.parse(inputStream);
            Element root = doc.getDocumentElement();
            // 获取childnode 的node集合 start
            NodeList siteNodes = root.getElementsByTagName("site");
            // A document with no site elements gives an empty NodeList, leaving the root with an
            // empty child list.
            if (siteNodes != null) {
                rootAreaBean.nextLevelItemBeans = new ArrayList<>();
                for (int i = 0; i < siteNodes.getLength(); i++) {
                    Element site = (Element) siteNodes.item(i);
                    // getAttribute returns an empty string when id is absent.
                    String area_id = site.getAttribute("id");
                    SelectAreaBean.SelectAreaLevelItemBean secondAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                    secondAreaBean.infoString = area_id;
                    rootAreaBean.nextLevelItemBeans.add(secondAreaBean);
                    // Second-level elements here use the tag name second and are found among all
                    // descendants of the site.
                    NodeList secondNodes = site
                            .getElementsByTagName("second");
                    if (secondNodes!=null) {
                        List<SelectAreaBean.SelectAreaLevelItemBean> list2 = new ArrayList<>();
                        secondAreaBean.nextLevelItemBeans = list2;
                        for (int j = 0; j < secondNodes.getLength(); j++) {
                            Element second = (Element) secondNodes.item(j);
                            String area_id2 = second.getAttribute("id");
                            SelectAreaBean.SelectAreaLevelItemBean thirdAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                            thirdAreaBean.infoString = area_id2;
                            list2.add(thirdAreaBean);
                            // Third-level elements use the tag three_level, again searched among
                            // all descendants.
                            NodeList thirdNodes = second.getElementsByTagName("three_level");
                            if (thirdNodes!=null) {
                                List<SelectAreaBean.SelectAreaLevelItemBean> list3 = new ArrayList<>();
                                thirdAreaBean.nextLevelItemBeans = list3;
                                for (int k = 0; k < thirdNodes.getLength(); k++) {
                                    // The branch below tests the outer site index i, not any
                                    // attribute, so whichever site comes first in the document
                                    // takes the name-element path; reordering sites changes the
                                    // tree's shape.
                                    Element three_level = (Element) thirdNodes.item(k);
                                    // 第一个site之后：按id建一级，文本按逗号拆成下一级；第一个site：name子节点直接拆成本级
                                    if (i>0){
                                        String area_id3 = three_level.getAttribute("id");
                                        SelectAreaBean.SelectAreaLevelItemBean forthAreaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                        // The fourth-level list is attached before it is filled,
                                        // so partly added leaves stay reachable if a later step
                                        // throws.
                                        List<SelectAreaBean.SelectAreaLevelItemBean> list4 = new ArrayList<>();
                                        forthAreaBean.nextLevelItemBeans = list4;
                                        forthAreaBean.infoString = area_id3;
                                        list3.add(forthAreaBean);
                                        // getTextContent includes the text of every descendant, so
                                        // text inside any child elements of three_level joins the
                                        // comma split.
                                        String container = three_level.getTextContent();

                                        // Example: "Sanya,\n Haikou ,," splits into "Sanya" and
                                        // "\n Haikou " because split drops trailing empty strings;
                                        // after newline removal and trim the leaves are "Sanya"
                                        // and "Haikou".
                                        String[] fourLevelArray = container.split(",");
                                        if (fourLevelArray!=null) {
                                            for (String s :  fourLevelArray){
                                                if (!TextUtils.isEmpty(s)) {
                                                    SelectAreaBean.SelectAreaLevelItemBean streetBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                                    // Removing newlines first also joins a piece broken
                                                    // inside, so "Hai\nkou" becomes "Haikou", which trim
                                                    // alone would not do.
                                                    s = s.replaceAll("\n", "");
                                                    s = s.trim();
                                                    streetBean.infoString = s;
                                                    list4.add(streetBean);
                                                }
                                            }
                                        }
                                    }else{
                                        // In the first site no bean is made for three_level
                                        // itself; name elements are taken from all its descendants
                                        // and their pieces are appended to the same list3, so
                                        // pieces from several three_level and name elements end up
                                        // side by side in document order.
                                        NodeList areaNames = three_level.getElementsByTagName("name");
                                        if (areaNames!=null){
                                            for (int l = 0 ; l<areaNames.getLength(); l++){
                                                Element nameElement = (Element)areaNames.item(l);
                                                String s = nameElement.getTextContent();
                                                // Same comma split as the later-site branch:
                                                // trailing empty pieces are dropped by split and
                                                // inner empty ones by the isEmpty test.
                                                String[] fourthArray = s.split(",");
                                                if (fourthArray!=null) {
                                                    for (String k2 : fourthArray) {
                                                        if (!TextUtils.isEmpty(k2)) {
                                                            SelectAreaBean.SelectAreaLevelItemBean areaBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                                            k2 = k2.replaceAll("\n", "");
                                                            k2 = k2.trim();
                                                            areaBean.infoString = k2;
                                                            // These leaves are added without a
                                                            // nextLevelItemBeans list.
                                                            list3.add(areaBean);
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
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // The catch-all turns runtime errors during the walk into printed stack traces instead
            // of exceptions for the caller.
            e.printStackTrace();
        }finally {
            // Null if the builder could not be created or Sea.xml could not be opened.
            if (inputStream!=null)
                try {
                    // Any close failure is printed or swallowed, so it cannot affect the returned
                    // tree.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){}
        }
        // May be partly built after an error.
        return rootAreaBean;
    }
}

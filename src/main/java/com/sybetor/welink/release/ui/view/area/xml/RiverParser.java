/*
 * Reads River.xml from the root of the app assets and builds a three-level SelectAreaBean tree.
 * Site and second elements supply names from their id attributes, and the third level comes from
 * name elements whose text is split on commas. Three_level elements produce no bean of their own;
 * they only group name elements. All names found under one second element land in that element's
 * single list. Errors are printed rather than thrown, so a partly filled root is still returned.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RiverParser implements AreaSource{

    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean selectAreaBean = new SelectAreaBean();
        InputStream is = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            is = context.getAssets().open("River.xml");
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            NodeList siteItems = root.getElementsByTagName("site");
            if (siteItems != null) {
                List<SelectAreaLevelItemBean> siteInfos = new ArrayList<SelectAreaLevelItemBean>();
                selectAreaBean.nextLevelItemBeans = siteInfos;
                for (int i = 0; i < siteItems.getLength(); i++) {
                    Element sItem = (Element) siteItems.item(i);
                    String siteName = sItem.getAttribute("id");
                    SelectAreaLevelItemBean siItemBean = new SelectAreaLevelItemBean();
                    siItemBean.infoString = siteName;
                    siteInfos.add(siItemBean);
                    // Second elements are matched at any depth under each site, in document order.
                    NodeList secondLevels = sItem.getElementsByTagName("second");
                    if (secondLevels != null) {
                        List<SelectAreaLevelItemBean> secondInfos = new ArrayList<SelectAreaLevelItemBean>();
                        siItemBean.nextLevelItemBeans = secondInfos;
                        for (int k = 0; k < secondLevels.getLength(); k++) {
                            Element cItem = (Element) secondLevels.item(k);
                            String cityName = cItem.getAttribute("id");
                            SelectAreaLevelItemBean cItemBean = new SelectAreaLevelItemBean();
                            cItemBean.infoString = cityName;
                            secondInfos.add(cItemBean);
                            NodeList threeLevels = cItem.getElementsByTagName("three_level");
                            if (threeLevels != null)  {
                                // One list is created per second element and shared by every
                                // three_level child it contains.
                                List<SelectAreaLevelItemBean> threeInfos = new ArrayList<SelectAreaLevelItemBean>();
                                cItemBean.nextLevelItemBeans = threeInfos;
                                for (int m = 0; m < threeLevels.getLength(); m++) {
                                    Element threeItem = (Element) threeLevels.item(m);
                                    // Name elements are found at any depth below each three_level
                                    // element.
                                    NodeList names = threeItem.getElementsByTagName("name");
                                    if (names != null) {
                                        for (int n = 0; n < names.getLength(); n++) {
                                            Node nameItem = names.item(n);
                                            String nameString = nameItem.getTextContent();
                                            // Commas are the only separator, and pieces are not
                                            // trimmed. For example, "A, B,,C" gives "A", " B", "",
                                            // "C". The empty piece is skipped, leaving three
                                            // beans, the second with a leading space.
                                            String[] threeNames = nameString.split(",");
                                            if (threeNames != null) {
                                                for (String threeName : threeNames) {
                                                    if (!TextUtils.isEmpty(threeName)) {
                                                        SelectAreaLevelItemBean threeItemBean = new SelectAreaLevelItemBean();
                                                        threeItemBean.infoString = threeName;
                                                        // Third-level beans are leaves: no
                                                        // nextLevelItemBeans list is ever set on them.
                                                        threeInfos.add(threeItemBean);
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
            // Failures are only printed; the caller gets whatever sites and second-level entries
            // were built before the error.
            e.printStackTrace();;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed only when it was actually opened, and an error on close is
            // printed and ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        // The result is never null, even when River.xml cannot be read.
        return selectAreaBean;
    }
    
}

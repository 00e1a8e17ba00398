/*
 * Reads the bundled asset area/Air_transport.xml with a DOM parser and turns it into a three-level
 * SelectAreaBean tree: each site element becomes a first-level item, each country under it a
 * second-level item, and each city under that country a third-level item. Parse and IO failures
 * are only printed, so the caller gets whatever part of the tree was built. The asset stream is
 * closed in the finally block either way.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p/>
 * Describe：解析航空运输地址选择数据
 */
public class AirTransportAreaParser implements AreaParser {
    /**
     * Same tag string as the one CarBrandParser uses for its debug lines.
     */
    String tag ="areadebug";
    @Override
    public SelectAreaBean loadAreas(Context context) {

        Log.d(tag,"航空公司的解析进来了");

        SelectAreaBean selectAreaBean = new SelectAreaBean();

        // 得到解析器工厂实例
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // Declared outside the try so the finally block can close it; it stays null if the parser
        // factory fails before the asset is opened.
        InputStream inputStream = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            inputStream = context.getAssets().open("area/Air_transport.xml");
            Document document = builder.parse(inputStream);
            Log.d(tag, "文件加载成功");

            Element docElement = document.getDocumentElement();
            // getElementsByTagName matches descendants at any depth, in document order, not only
            // direct children of the root.
            NodeList nodes = docElement.getElementsByTagName("site");

            Log.d(tag,"nodes的长度： "+nodes);

            if (nodes != null) {//第一层
                // One site item is appended per loop pass, so index i of this list always holds
                // the item for nodes.item(i); the inner loops rely on this.
                selectAreaBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element site = (Element) nodes.item(i);
                    String name = site.getAttribute("id");

                    SelectAreaBean.SelectAreaLevelItemBean itemBean = new SelectAreaBean.SelectAreaLevelItemBean();
                    itemBean.infoString = name;
                    selectAreaBean.nextLevelItemBeans.add(itemBean);

                    //取出country节点下的信息
                    NodeList countryList = site.getElementsByTagName("country");
                    if(countryList!=null){//第二层
                        itemBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
                        for (int j=0;j<countryList.getLength();j++){
                            Element country = (Element) countryList.item(j);
                            String id =country.getAttribute("id");
                            String ename =country.getAttribute("name_en");
                            String sort_info =country.getAttribute("sort_info");
                            if(!TextUtils.isEmpty(ename)){//可能没有英文名称
                                // For id A and name_en B the label becomes "A( B )"; with no
                                // English name it stays just A.
                                id = id + "( "+ ename + " )";
                            }
                            itemBean = new SelectAreaBean.SelectAreaLevelItemBean();
                            itemBean.infoString = id;
                            if(!TextUtils.isEmpty(sort_info)){//可能没有排序信息sort_info
                                itemBean.sortString = sort_info;
                            }
                            // itemBean now holds the country item, so the site parent is fetched
                            // again by index i rather than through the variable.
                            selectAreaBean.nextLevelItemBeans.get(i).nextLevelItemBeans.add(itemBean);

                            //取出city节点下的信息
                            NodeList cityList = country.getElementsByTagName("city");
                            if(cityList!=null){//第三层
                                // The list is created on the country item before itemBean is
                                // reassigned to city items. Adding through itemBean inside the
                                // loop would reach a city item whose list is null, which is why
                                // the add below goes through indices i and j.
                                itemBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
                                for(int k=0;k<cityList.getLength();k++){
                                    Element city = (Element) cityList.item(k);
                                    String city_id = city.getAttribute("id");
                                    String city_sort_info = city.getAttribute("sort_info");
                                    itemBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                    itemBean.infoString = city_id;
                                    if(!TextUtils.isEmpty(city_sort_info)){//可能没有排序信息sort_info
                                        itemBean.sortString = city_sort_info;
                                    }
                                    selectAreaBean.nextLevelItemBeans.get(i).nextLevelItemBeans.get(j).nextLevelItemBeans.add(itemBean);
                                }

                            }
                        }
                    }
                }
            }

        } catch (IOException e) {
            // On any failure the stack trace is printed and the method still returns the bean. Its
            // first-level list is null if the failure came before the list was created, and partly
            // filled otherwise.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    
                }
            }
        }


        return selectAreaBean;
    }

}

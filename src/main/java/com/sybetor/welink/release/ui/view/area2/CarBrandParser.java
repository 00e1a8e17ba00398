/*
 * Reads the bundled asset area/car_brand.xml with a DOM parser into a three-level SelectAreaBean
 * tree. Brand elements become first-level items, and three_level elements under each brand become
 * second-level items with an optional sort string. The space-separated words in each name element
 * under a three_level become third-level items. Parse and IO failures are only printed, and the
 * possibly partial tree is returned after the stream is closed.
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
 * Describe：解析车辆品牌、车系选择数据
 */
public class CarBrandParser implements AreaParser {
    String tag ="areadebug";

    @Override
    public SelectAreaBean loadAreas(Context context) {
        SelectAreaBean selectAreaBean = new SelectAreaBean();
        // 得到解析器工厂
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // Kept outside the try so the finally block can close it; it stays null if the asset is
        // never opened.
        InputStream inputStream = null;
        try {
            // 获得解析器的实例
            DocumentBuilder builder = factory.newDocumentBuilder();
            inputStream = context.getAssets().open("area/car_brand.xml");
            // 解析文档，得到Document实例
            Document document = builder.parse(inputStream);
            Log.d(tag, "加载车系xml文件成功");

            // 得到文档的根节点
            Element docElement = document.getDocumentElement();

            // Matches brand elements at any depth below the root, in document order.
            NodeList brandList = docElement.getElementsByTagName("brand");
            if(brandList!=null){
                // One item is added per brand, in order, so index i always finds the item for
                // brandList.item(i) later, after itemBean has been reassigned.
                selectAreaBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
                for(int i=0;i<brandList.getLength();i++){
                    Element brand = (Element) brandList.item(i);
                    String id = brand.getAttribute("id");

                    SelectAreaBean.SelectAreaLevelItemBean itemBean = new SelectAreaBean.SelectAreaLevelItemBean();
                    itemBean.infoString = id;
                    selectAreaBean.nextLevelItemBeans.add(itemBean);

                    //拿到three_level节点下的所有信息
                    NodeList three_levelList = brand.getElementsByTagName("three_level");
                    if(three_levelList!=null){
                        itemBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
                        for(int j=0;j<three_levelList.getLength();j++){
                            Element three_level = (Element) three_levelList.item(j);
                            String three_level_id = three_level.getAttribute("id");
                            String three_level_sort_info = three_level.getAttribute("sort_info");

                            itemBean = new SelectAreaBean.SelectAreaLevelItemBean();
                            itemBean.infoString = three_level_id;
                            if(!TextUtils.isEmpty(three_level_sort_info)){//可能没有排序信息sort_info
                                itemBean.sortString = three_level_sort_info;
                            }
                            selectAreaBean.nextLevelItemBeans.get(i).nextLevelItemBeans.add(itemBean);


                            //拿到name节点信息
                            NodeList nameList = three_level.getElementsByTagName("name");
                            if(nameList!=null){
                                // The list hangs on the three_level item. Once itemBean is
                                // replaced by series items inside the loop, this parent is reached
                                // again through indices i and j.
                                itemBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
                                for(int k=0;k<nameList.getLength();k++){
                                    Element name = (Element) nameList.item(k);
                                    // Splitting on a single space leaves empty strings wherever
                                    // spaces repeat: text "A  B" gives ["A", "", "B"], and the
                                    // isEmpty check below keeps only A and B as items.
                                    // getTextContent also includes the text of any child elements.
                                    String[] textContent = name.getTextContent().split(" ");
                                    if(textContent!=null){
                                        for(String str:textContent){
                                            if(!TextUtils.isEmpty(str)){//具体的车系
                                                itemBean = new SelectAreaBean.SelectAreaLevelItemBean();
                                                itemBean.infoString = str;

                                                // Series items get no sort string, and every name
                                                // element of one three_level feeds the same flat
                                                // list.
                                                selectAreaBean.nextLevelItemBeans.get(i).nextLevelItemBeans.get(j).nextLevelItemBeans.add(itemBean);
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
            // Every failure is only printed; the first-level list is null if the failure came
            // before that list was created.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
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

/*
 * Reads the asset area/Car_brand.xml with a DOM parser into a four-level SelectAreaBean tree of
 * site, car_type, brand and series nodes. Each node's infoString comes from the element's id
 * attribute, except for series, whose names come from the element's text. Top-level nodes follow
 * site order in the file. Errors are printed and the partly built tree is returned, never null.
 */
package com.sybetor.welink.release.ui.view.area.xml;

import android.content.Context;
import android.text.TextUtils;

import com.sybetor.welink.release.domain.SelectAreaBean;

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

/**解析汽车品牌
 */
public class CarBrandAreaParser implements AreaSource {

	@Override
	public SelectAreaBean loadAreas(Context mContext) {
		
		SelectAreaBean selectAreaBean = new SelectAreaBean();
		
		DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		try {
			DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
			in = mContext.getAssets().open("area/Car_brand.xml");
			Document document = mDocumentBuilder.parse(in);
			Element rootElemt = document.getDocumentElement();
			// Tag lookups here and below match descendants at any depth, so a nested element is
			// counted under every ancestor that searches for it.
			NodeList sites = rootElemt.getElementsByTagName("site");
			if(sites != null){
				selectAreaBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
				for(int i=0; i<sites.getLength(); i++){
					Element siteElement = (Element)sites.item(i);
					String siteId = siteElement.getAttribute("id");
					SelectAreaBean.SelectAreaLevelItemBean siteBean = new SelectAreaBean.SelectAreaLevelItemBean();
					siteBean.infoString = siteId;
					selectAreaBean.nextLevelItemBeans.add(siteBean);
					
					NodeList car_types = siteElement.getElementsByTagName("car_type");
					if(car_types != null){
						siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
						
						for(int j=0; j<car_types.getLength(); j++){
							Element car_typeElement = (Element)car_types.item(j);
							String car_typeId = car_typeElement.getAttribute("id");
							SelectAreaBean.SelectAreaLevelItemBean car_typeBean = new SelectAreaBean.SelectAreaLevelItemBean();
							car_typeBean.infoString = car_typeId;
							siteBean.nextLevelItemBeans.add(car_typeBean);
							
							NodeList brands = car_typeElement.getElementsByTagName("brand");
							if(brands != null){
								car_typeBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
								for(int k=0; k<brands.getLength(); k++){
									SelectAreaBean.SelectAreaLevelItemBean brandBean = new SelectAreaBean.SelectAreaLevelItemBean();
									Element brandElement = (Element)brands.item(k);
									String brandId = brandElement.getAttribute("id");
									brandBean.infoString = brandId;
									car_typeBean.nextLevelItemBeans.add(brandBean);
									
									// Several series elements under one brand all append to the
									// same list.
									NodeList serieses = brandElement.getElementsByTagName("series");
									if(serieses != null){
										brandBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
										for(int h=0; h<serieses.getLength(); h++){
											Element seriesElement = (Element) serieses.item(h);
											// The text is a comma-separated list: for example
											// "A3,\n A4 ,,Q5" splits into "A3", "\n A4 ", "" and
											// "Q5", which yields the series A3, A4 and Q5.
											String seriesIds[] = seriesElement.getTextContent().split(",");
											if(seriesIds != null){
												for(String seriesId : seriesIds){
													// The first check skips empty pieces left by
													// adjacent commas; the second drops pieces that held
													// only newlines or spaces.
													if(!TextUtils.isEmpty(seriesId)){
														seriesId = seriesId.replaceAll("\n", "").trim();
														if(!TextUtils.isEmpty(seriesId)){
															SelectAreaBean.SelectAreaLevelItemBean seriesBean = new SelectAreaBean.SelectAreaLevelItemBean();
															seriesBean.infoString = seriesId;
															brandBean.nextLevelItemBeans.add(seriesBean);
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
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			// The stream is closed whether or not parsing succeeded.
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}catch(Exception e){
					
				}
			}
		}
		
		return selectAreaBean;
	}

}

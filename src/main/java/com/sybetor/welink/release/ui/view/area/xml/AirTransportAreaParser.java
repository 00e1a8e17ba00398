/*
 * Reads the asset area/Air_transport.xml with a DOM parser into a SelectAreaBean tree whose nodes
 * take infoString from each element's id attribute. Every site element becomes a top-level node in
 * document order. The first site gets a flat list of cities, the second gets an area, country,
 * city hierarchy, and any later site gets no children. GeneralAreaLoadThread relies on this order
 * when it picks index 0 or 1. Any error is printed and the partly built tree is returned, never
 * null.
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

/**解析机场(航线)
 */
public class AirTransportAreaParser implements AreaSource {

	@Override
	public SelectAreaBean loadAreas(Context mContext) {
		
		SelectAreaBean selectAreaBean = new SelectAreaBean();
		DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		try {
			DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
			in = mContext.getAssets().open("area/Air_transport.xml");
			Document document = mDocumentBuilder.parse(in);
			Element rootElemt = document.getDocumentElement();
			
			// getElementsByTagName matches descendants at any depth, not just direct children, in
			// document order.
			NodeList sites = rootElemt.getElementsByTagName("site");
			
			// With no site tags the list is empty rather than null, so the tree gets an empty top
			// level.
			if(sites != null){
				selectAreaBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
				
				for(int i=0; i<sites.getLength(); i++){
					Element siteElement = (Element)sites.item(i);
					String siteId = siteElement.getAttribute("id");
					SelectAreaBean.SelectAreaLevelItemBean siteBean = new SelectAreaBean.SelectAreaLevelItemBean();
					siteBean.infoString = siteId;
					selectAreaBean.nextLevelItemBeans.add(siteBean);
					
					// Only the second site is expanded three levels deep; the loop index, not any
					// attribute, decides the shape.
					if(i == 1){
						NodeList areas = siteElement.getElementsByTagName("area");
						if(areas != null){
							siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
							for(int j=0; j<areas.getLength(); j++){
								Element areaElement = (Element)areas.item(j);
								String areaId = areaElement.getAttribute("id");
								SelectAreaBean.SelectAreaLevelItemBean areaBean = new SelectAreaBean.SelectAreaLevelItemBean();
								areaBean.infoString = areaId;
								siteBean.nextLevelItemBeans.add(areaBean);
								
								// Each area collects every country beneath it, and each country
								// collects every city beneath it.
								NodeList countries = areaElement.getElementsByTagName("country");
								if(countries != null){
									areaBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
									for(int k=0; k<countries.getLength(); k++){
										Element countryElement = (Element)countries.item(k);
										String countryId = countryElement.getAttribute("id");
										SelectAreaBean.SelectAreaLevelItemBean countryBean = new SelectAreaBean.SelectAreaLevelItemBean();
										countryBean.infoString = countryId;
										areaBean.nextLevelItemBeans.add(countryBean);
										
										NodeList citys = countryElement.getElementsByTagName("city");
										if(citys != null){
											countryBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
											for(int h=0; h<citys.getLength(); h++){
												Element cityElement = (Element) citys.item(h);
												String cityId = cityElement.getAttribute("id");
												// Here a city whose id is missing or empty is
												// dropped, because getAttribute returns an empty
												// string for an absent attribute; the site-0 branch
												// keeps such cities.
												if(!TextUtils.isEmpty(cityId)){
													SelectAreaBean.SelectAreaLevelItemBean cityBean = new SelectAreaBean.SelectAreaLevelItemBean();
													cityBean.infoString = cityId;
													countryBean.nextLevelItemBeans.add(cityBean);
												}
											}
										}
									}
								}
								
							}
						}
					}else if(i == 0){
						// Cities anywhere under the first site end up in one flat list.
						NodeList citys = siteElement.getElementsByTagName("city");
						if(citys != null){
							siteBean.nextLevelItemBeans = new ArrayList<SelectAreaBean.SelectAreaLevelItemBean>();
							for(int k=0; k<citys.getLength(); k++){
								Element cityElement = (Element)citys.item(k);
								String cityId = cityElement.getAttribute("id");
								SelectAreaBean.SelectAreaLevelItemBean cityBean = new SelectAreaBean.SelectAreaLevelItemBean();
								cityBean.infoString = cityId;
								siteBean.nextLevelItemBeans.add(cityBean);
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
			// The stream is closed whether or not parsing succeeded; close failures are printed or
			// ignored.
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

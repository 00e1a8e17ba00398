/*
 * Maps each SelectAreaType to a loader class from the xml package and returns the SelectAreaBean
 * that loader builds from the Context; it also writes a string to a named file inside a folder.
 * createAreaBean makes a fresh loader on every call and passes it only the Context, so types that
 * share a loader receive the same bean. saveToFile stands apart from the lookup and reports file
 * errors only by printing them.
 */
package com.sybetor.welink.release.ui.view.area;

import android.content.Context;

import com.sybetor.welink.release.domain.SelectAreaBean;
import com.sybetor.welink.release.ui.view.area.xml.AirTransportAreaParser;
import com.sybetor.welink.release.ui.view.area.xml.Area2XmlSource;
import com.sybetor.welink.release.ui.view.area.xml.CarBrandAreaParser;
import com.sybetor.welink.release.ui.view.area.xml.ChinaTravelAreaLoader;
import com.sybetor.welink.release.ui.view.area.xml.CountrySiteXmlSource;
import com.sybetor.welink.release.ui.view.area.xml.InternationalTravelAreaLoader;
import com.sybetor.welink.release.ui.view.area.xml.LandXmlSource;
import com.sybetor.welink.release.ui.view.area.xml.MotorBrandXmlSource;
import com.sybetor.welink.release.ui.view.area.xml.PlaneInternationalXmlSource;
import com.sybetor.welink.release.ui.view.area.xml.ProvinceAreaParser;
import com.sybetor.welink.release.ui.view.area.xml.ProvinceStreetParser;
import com.sybetor.welink.release.ui.view.area.xml.PurposeCountryParser;
import com.sybetor.welink.release.ui.view.area.xml.RiverParser;
import com.sybetor.welink.release.ui.view.area.xml.SeaAreaLoader;
import com.sybetor.welink.release.ui.view.area.xml.TourAreaLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Class AreaBeanFactory.
 */
public class AreaBeanFactory
{
    
    /**
     * Creates the area bean.
     *
     * @param type the type
     * @param context the context
     * @return the select area bean
     */
    public static SelectAreaBean createAreaBean(SelectAreaType type, Context context)
    {
        // Stays null for any type without a case below; of the enum values, SELECT_TYPE_CITY and
        // SELECT_TYPE_SCENIC_CHINA_INTERNATIONAL reach default, so callers must handle a null
        // bean.
        SelectAreaBean bean = null ;
        // Switching on a null type throws NullPointerException before any case is tried.
        switch (type)
        {
        case SELECT_TYPE_PROVINCE_CITY_AREA_STREET:
            bean = (new ProvinceStreetParser()).loadAreas(context) ;
            break;
        case SELECT_TYPE_PROVINCE_CITY_AREA:
            bean = (new ProvinceAreaParser()).loadAreas(context) ;
            break;
        // Loads through ProvinceStreetParser, the same parser as
        // SELECT_TYPE_PROVINCE_CITY_AREA_STREET, so both types receive the same bean.
        case SELECT_TYPE_PROVINCE_CITY:
            bean = (new ProvinceStreetParser()).loadAreas(context) ;
            break;
        case SELECT_TYPE_CITY_AREA_STREET:
            bean = (new Area2XmlSource()).loadAreas(context) ;
            break;
        // All four travel types fall through to one TourAreaLoader call and get the same bean; the
        // land, sea and air groups below share a loader in the same way.
        case SELECT_TYPE_TRAVEL_IN_COUNTRY:
        case SELECT_TYPE_TRAVEL_OUT_COUNTRY:
        case SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY:
        case SELECT_TYPE_TRAVEL_AROUND:
            bean = (new TourAreaLoader()).loadAreas(context) ;
            break;
        case SELECT_TYPE_SCENIC_CHINA:
            bean = (new ChinaTravelAreaLoader()).loadAreas(context) ;
            break;
        case SELECT_TYPE_SCENIC_INTERNATIONAL:
            bean = (new InternationalTravelAreaLoader()).loadAreas(context) ;
            break;
        case SELECT_TYPE_VISA_COUNTRY:
            bean = (new PurposeCountryParser()).loadAreas(context) ;
            break;
        case SELECT_TYPE_PLANE_INTERNATIONAL:
            bean = (new PlaneInternationalXmlSource()).loadAreas(context) ;
            break;
        case SELECT_TYPE_LAND_CHINA_INTERNATIONAL:
        case SELECT_TYPE_LAND_CHINA:
        case SELECT_TYPE_LAND_INTERNATIONAL:
            bean = (new LandXmlSource()).loadAreas(context) ;
            break;
        case SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL:
        case SELECT_TYPE_SEA_PORT_CHINA:
        case SELECT_TYPE_SEA_PORT_INTERNATIONAL:
            bean = (new SeaAreaLoader()).loadAreas(context) ;
            break;
        case SELECT_TYPE_AIR_TRANSPORT:
        case SELECT_TYPE_AIR_TRANSPORT_CHINA:
        case SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL:
            bean = (new AirTransportAreaParser()).loadAreas(context);
            break ;
        case SELECT_TYPE_COUNTRY:
            bean = (new CountrySiteXmlSource()).loadAreas(context) ;
            break ;
        case SELECT_TYPE_CAR_BRAND:
            bean = (new CarBrandAreaParser()).loadAreas(context) ;
            break;
        case SELECT_TYPE_MOTOR_BRAND:
            bean = (new MotorBrandXmlSource()).loadAreas(context) ;
            break;
        case SELECT_TYPE_RIVER:
            bean = (new RiverParser()).loadAreas(context) ;
            break;
        default:
            break;
        }
        return bean ;
    }
    
    /**
     * Save to file.
     *
     * @param content the content
     * @param folder the folder
     * @param docName the doc name
     */
    public static void saveToFile(String content, String folder, String docName)
    {
        FileOutputStream fos = null ;
        // File(parent, name) joins the folder and docName, e.g. folder "/a/b" and docName "c.xml"
        // give /a/b/c.xml.
        File file = new File(folder) ;
        File fileContent = new File(file, docName) ;
        if (!file.exists())
        {
            // mkdirs also creates missing parent folders; its boolean result is ignored, so a
            // failure only shows up later as an IOException when the stream is opened.
            file.mkdirs() ;
        }
        if (!fileContent.exists())
        {
            try
            {
                // A failure here is only printed; the write below is still attempted and reports
                // its own error.
                fileContent.createNewFile() ;
            }
            catch (IOException e)
            {
                e.printStackTrace() ;
            }
        }
        try
        {
            // Opening without the append flag truncates an existing file, so each call replaces
            // the whole content.
            fos = new FileOutputStream(fileContent) ;
            // getBytes with no argument uses the platform default charset; a null content throws
            // NullPointerException, which this catch does not handle.
            fos.write(content.getBytes()) ;
        }
        catch (IOException e)
        {
            e.printStackTrace() ;
        }
        finally
        {
            // fos is still null when the constructor failed, so only an opened stream is closed; a
            // close failure is printed like the others.
            if (fos != null)
            {
                try
                {
                    fos.close() ;
                }
                catch (IOException e)
                {
                    e.printStackTrace() ;
                }
            }
        }
    }
}

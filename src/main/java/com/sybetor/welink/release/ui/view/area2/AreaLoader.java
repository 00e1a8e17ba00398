/*
 * Maps a SelectAreaType to the loader or parser that builds its SelectAreaBean, creating a fresh
 * instance on each call. It also offers a helper that writes a string to a file, creating the
 * folder and the file first if needed. Several types share one loader; for example, all three air
 * transport types run AirTransportAreaParser and so get the same tree. Types with no case in the
 * switch leave the result null.
 */
package com.sybetor.welink.release.ui.view.area2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p/>
 * Describe：地址加载器，根据类别加载地址信息
 */
public class AreaLoader {
    
    /**
     * 根据类别加载地址信息，耗时操作，请调用该方法在子线程中执行
     * 
     * @param selectAreaType 地址选择类别
     * @param context 上下文
     * @return  对应类别的地址信息bean，没有对应数据的类别返回null
     */
    public static SelectAreaBean loadArea(SelectAreaType selectAreaType, Context context) {
        // Stays null for the five types with no case: SELECT_TYPE_CITY,
        // SELECT_TYPE_SCENIC_CHINA_INTERNATIONAL, and the two whole-country types and the no-limit
        // type. A null result therefore has to be handled by the caller.
        SelectAreaBean selectAreaBean = null;
        // Switching on a null type throws NullPointerException before any loader runs.
        switch (selectAreaType) {
            // The four-level and two-level province types both fall through to the same
            // StreetAreaLoader, so they receive identical data; no narrowing to fewer levels
            // happens here.
            case SELECT_TYPE_PROVINCE_CITY_AREA_STREET:
            case SELECT_TYPE_PROVINCE_CITY:
                StreetAreaLoader streetAreaLoader = new StreetAreaLoader();
                selectAreaBean = streetAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_PROVINCE_CITY_AREA:
                ProvinceAreaLoader areaLoader = new ProvinceAreaLoader();
                selectAreaBean = areaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_CITY_AREA_STREET:
                StreetAreaParser streetAreaParser = new StreetAreaParser();
                selectAreaBean = streetAreaParser.loadAreas(context);
                break;
            // All four travel types share TourAreaLoader and get the same tree.
            case SELECT_TYPE_TRAVEL_IN_COUNTRY:
            case SELECT_TYPE_TRAVEL_OUT_COUNTRY:
            case SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY:
            case SELECT_TYPE_TRAVEL_AROUND:
                TourAreaLoader tourAreaLoader = new TourAreaLoader();
                selectAreaBean = tourAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_SCENIC_CHINA:
                //国内景区数据
                ChinaTravelAreaLoader chinaTravelAreaLoader = new ChinaTravelAreaLoader();
                selectAreaBean = chinaTravelAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_SCENIC_INTERNATIONAL:
                //国际景区数据
                AssetAreaLoader assetAreaLoader = new AssetAreaLoader();
                selectAreaBean = assetAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_VISA_COUNTRY:
                CountryAreaLoader countryAreaLoader = new CountryAreaLoader();
                selectAreaBean = countryAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_PLANE_INTERNATIONAL:
                PlaneAreaLoader planeAreaLoader = new PlaneAreaLoader();
                selectAreaBean = planeAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_LAND_INTERNATIONAL:
                // Each of the three land types creates a new LandAreaParser with no type argument,
                // so all three load the same data; the sea and air groups below follow the same
                // pattern.
                selectAreaBean = new LandAreaParser().loadAreas(context);
                break;
            case SELECT_TYPE_LAND_CHINA:
                selectAreaBean = new LandAreaParser().loadAreas(context);
                break;
            case SELECT_TYPE_LAND_CHINA_INTERNATIONAL:
                selectAreaBean = new LandAreaParser().loadAreas(context);
                break;
            case SELECT_TYPE_SEA_PORT_INTERNATIONAL:
                SeaAreaLoader seaAreaLoader = new SeaAreaLoader();
                selectAreaBean = seaAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_SEA_PORT_CHINA:
                SeaAreaLoader seaAreaLoader1 = new SeaAreaLoader();
                selectAreaBean = seaAreaLoader1.loadAreas(context);
                break;
            case SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL:
                SeaAreaLoader seaAreaLoader2 = new SeaAreaLoader();
                selectAreaBean = seaAreaLoader2.loadAreas(context);
                break;
            case SELECT_TYPE_AIR_TRANSPORT:
                AirTransportAreaParser airTransportAreaParser = new AirTransportAreaParser();
                selectAreaBean = airTransportAreaParser.loadAreas(context);
                break;
            case SELECT_TYPE_AIR_TRANSPORT_CHINA:
                AirTransportAreaParser airTransportAreaParser1 = new AirTransportAreaParser();
                selectAreaBean = airTransportAreaParser1.loadAreas(context);
                break;
            case SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL:
                AirTransportAreaParser airTransportAreaParser2 = new AirTransportAreaParser();
                selectAreaBean = airTransportAreaParser2.loadAreas(context);
                break;
            case SELECT_TYPE_COUNTRY:
                CountryAreaParser countryAreaParser = new CountryAreaParser();
                selectAreaBean = countryAreaParser.loadAreas(context);
                break;
            case SELECT_TYPE_CAR_BRAND:
                CarBrandParser carBrandParser = new CarBrandParser();
                selectAreaBean = carBrandParser.loadAreas(context);
                break;
            case SELECT_TYPE_MOTOR_BRAND:
                MotorBrandParser motorBrandParser = new MotorBrandParser();
                selectAreaBean = motorBrandParser.loadAreas(context);
                break;
            case SELECT_TYPE_RIVER:
                RiverAreaLoader riverAreaLoader = new RiverAreaLoader();
                selectAreaBean = riverAreaLoader.loadAreas(context);
                break;
            case SELECT_TYPE_DOG_BREEDS:
                DogBreedParser dogBreedParser = new DogBreedParser();
                selectAreaBean = dogBreedParser.loadAreas(context);
                break;
        }
        return selectAreaBean;
    }
    
    
    
    /**
     * 写入文件
     * 
     * @param infoString 存入文件的字符串
     * @param filePath   文件夹路径
     * @param fileName   文件名称
     */
    public static void writeFile(String infoString, String filePath, String fileName) {
        // filePath is the folder and fileName the file inside it; these File objects are only
        // paths until they are created.
        File file = new File(filePath);
        File areaFile = new File(file, fileName);
        // 文件夹路径不存在的话，就创建该文件夹
        if (!file.exists()) {
            // The boolean from mkdirs is not checked. If the folder cannot be made, opening the
            // stream below throws, and that IOException is printed.
            file.mkdirs();
        }
        // 文件不存在的话，就创建该文件
        if (!areaFile.exists()) {
            try {
                // An existing file is left alone here, but the output stream below truncates it,
                // so new content replaces the old rather than being appended.
                areaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(areaFile);
            // getBytes without a charset uses the platform default, which on Android is UTF-8. A
            // null infoString throws NullPointerException, which the IOException handler does not
            // catch.
            outputStream.write(infoString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether or not the write succeeded.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

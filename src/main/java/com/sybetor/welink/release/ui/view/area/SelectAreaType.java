package com.sybetor.welink.release.ui.view.area;

/**
 * The Enum SelectAreaType.
 */
public enum SelectAreaType
{
    
    /** The select type province city area street. */
    SELECT_TYPE_PROVINCE_CITY_AREA_STREET,
    /** The select type province city area. */
    SELECT_TYPE_PROVINCE_CITY_AREA,
    /** The select type province city. */
    SELECT_TYPE_PROVINCE_CITY,
    /** The select type city. */
    SELECT_TYPE_CITY,
    /** The select type city area street. */
    SELECT_TYPE_CITY_AREA_STREET,
    
    /** The select type travel in country. */
    SELECT_TYPE_TRAVEL_IN_COUNTRY,
    
    /** The select type travel out country. */
    SELECT_TYPE_TRAVEL_OUT_COUNTRY,
    
    /** The select type travel in out country. */
    SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY,
    
    /** The select type travel around. */
    SELECT_TYPE_TRAVEL_AROUND,
    
    /** The select type scenic china international. */
    SELECT_TYPE_SCENIC_CHINA_INTERNATIONAL,
    
    /** The select type scenic china. */
    SELECT_TYPE_SCENIC_CHINA,
    
    /** The select type scenic international. */
    SELECT_TYPE_SCENIC_INTERNATIONAL,
    
    /** The select type visa country. */
    SELECT_TYPE_VISA_COUNTRY,
    
    /** The select type plane international. */
    SELECT_TYPE_PLANE_INTERNATIONAL,
    
    /** The select type land international. */
    SELECT_TYPE_LAND_INTERNATIONAL,
    
    /** The select type land china. */
    SELECT_TYPE_LAND_CHINA,
    
    /** The select type land china international. */
    SELECT_TYPE_LAND_CHINA_INTERNATIONAL,
    
    /** The select type sea port international. */
    SELECT_TYPE_SEA_PORT_INTERNATIONAL,
    
    /** The select type sea port china. */
    SELECT_TYPE_SEA_PORT_CHINA,
    
    /** The select type sea port china international. */
    SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL,
    
    /** The select type air transport. */
    SELECT_TYPE_AIR_TRANSPORT,
    
    /** The select type air transport china. */
    SELECT_TYPE_AIR_TRANSPORT_CHINA,
    
    /** The select type air transport international. */
    SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL,
    
    /** The select type country. */
    SELECT_TYPE_COUNTRY,
    
    /** The select type car brand. */
    SELECT_TYPE_CAR_BRAND,
    
    /** The select type motor brand. */
    SELECT_TYPE_MOTOR_BRAND,
    
    /** The select type river. */
    SELECT_TYPE_RIVER ;
}

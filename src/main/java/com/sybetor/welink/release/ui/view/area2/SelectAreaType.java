package com.sybetor.welink.release.ui.view.area2;

/**
 * <p/>
 * Describe：按地址级别选择类别
 */
public enum SelectAreaType {
    /** 地址选择完整类别，省市区街道 */
    SELECT_TYPE_PROVINCE_CITY_AREA_STREET,

    /** 省市区 */
    SELECT_TYPE_PROVINCE_CITY_AREA,

    /** 地址选择省市两级类型 */
    SELECT_TYPE_PROVINCE_CITY,
    
    /** 只选择市一级 */
    SELECT_TYPE_CITY,
    
    /** 选择市区街道，没有省级别 */
    SELECT_TYPE_CITY_AREA_STREET,
    
    /** 旅游选择点，国内 */
    SELECT_TYPE_TRAVEL_IN_COUNTRY,
    
    /** 旅游选择点，国外 */
    SELECT_TYPE_TRAVEL_OUT_COUNTRY,
    
    /** 旅游选择点，国内外混合 */
    SELECT_TYPE_TRAVEL_IN_OUT_COUNTRY,
    
    /** 旅游种类，周边 */
    SELECT_TYPE_TRAVEL_AROUND,
    
    /** 景区选择点，国内外混合 */
    SELECT_TYPE_SCENIC_CHINA_INTERNATIONAL,
    
    /** 景区选择点，国内 */
    SELECT_TYPE_SCENIC_CHINA,
    
    /** 景区选择点，国际 */
    SELECT_TYPE_SCENIC_INTERNATIONAL,
    
    /** 签证、认证选择点 */
    SELECT_TYPE_VISA_COUNTRY,
    
    /** 国际航班 */
    SELECT_TYPE_PLANE_INTERNATIONAL,

    /** 国际陆运 */
    SELECT_TYPE_LAND_INTERNATIONAL,

    /** 国内陆运 */
    SELECT_TYPE_LAND_CHINA,
    
    /** 国内外陆运 */
    SELECT_TYPE_LAND_CHINA_INTERNATIONAL,
    
    /** 国际海运 */
    SELECT_TYPE_SEA_PORT_INTERNATIONAL,

    /** 国内海运 */
    SELECT_TYPE_SEA_PORT_CHINA,
    
    /** 国内外海运 */
    SELECT_TYPE_SEA_PORT_CHINA_INTERNATIONAL,
    
    /** 航空运输 */
    SELECT_TYPE_AIR_TRANSPORT,

    /** 国内航空运输 */
    SELECT_TYPE_AIR_TRANSPORT_CHINA,

    /** 国际航空运输 */
    SELECT_TYPE_AIR_TRANSPORT_INTERNATIONAL,
    
    /** 国家类别 */
    SELECT_TYPE_COUNTRY,
    
    /** 选择车辆品牌 */
    SELECT_TYPE_CAR_BRAND,
    
    /** 选择摩托车品牌 */
    SELECT_TYPE_MOTOR_BRAND,
    
    /** 选择江河地区 */
    SELECT_TYPE_RIVER,
    
    /** 选择狗狗品种 */
    SELECT_TYPE_DOG_BREEDS,

    /** 全国城市 */
    SELECT_TYPE_WHOLE_COUNTRY_CITY,

    /**国内全国省市*/
    SELECT_TYPE_WHOLE_COUNTRY_PROVINCE_CITY,

    /**国家选择之--没有限制*/
    SELECT_TYPE_NO_LIMIT_COUNTRY,
    
}

/*
 * Mutable static globals for channel, screen size, version, device identifiers and density. Fields
 * that are never assigned keep the Java defaults of null or 0, except DENSITY, which starts at 1.
 */
package com.pelvavik.degao.config;

public class Constant {
    public static String FChannel;//渠道

    public static int m_screenW, m_screenH;//手机分辨率
    public static int c_screenW, c_screenH;


    public static String VERSION_NAME;//版本号
    public static String IMEI;
    public static String app_name_english;

    public static String UserAgent;

    public static float DENSITY = 1;
}

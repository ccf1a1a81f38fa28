/*
 * Holds the ad app id and four interstitial slot ids read by MainActivity; GameAD picks one slot
 * by index 1 to 4 and MainADinit passes the app id.
 */
package com.valnoto.hcrss.uc.utils;

/**
 * 广点通参数
 */
public class Constans {
	public static String GDT_4399_APPID = "YOUR_GDT_APP_ID";//广点通APPID

	//全插屏式广告
	public static String GDT_4399_INTERSTIAL_ID_ONE = "YOUR_GDT_INTERSTITIAL_ID_ONE";
	public static String GDT_4399_INTERSTIAL_ID_TWO = "YOUR_GDT_INTERSTITIAL_ID_TWO";
	public static String GDT_4399_INTERSTIAL_ID_THREE = "YOUR_GDT_INTERSTITIAL_ID_THREE";
	public static String GDT_4399_INTERSTIAL_ID_FOUR = "YOUR_GDT_INTERSTITIAL_ID_FOUR";

}

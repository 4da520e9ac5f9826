/*
 * Holds the agency number, factory code and area code in static fields shared by the whole
 * process; EventSheetServerConfigHelper.getConfig overwrites all three from the loaded config on
 * each call.
 */
package com.veldazo.common;

public class OrganizationInfo {

	public static String getAgencNo() {
		return agencNo;
	}


	public static void setAgencNo(String agencNo) {
		OrganizationInfo.agencNo = agencNo;
	}


	public static String getFactoryCode() {
		return factoryCode;
	}


	public static void setFactoryCode(String factoryCode) {
		OrganizationInfo.factoryCode = factoryCode;
	}


	/**
	 * 获取接口编码
	 * @return
	 */
	public static String getAreaCode() {
		return areaCode;
	}

	/**
	 * 设置接口编码
	 * @param areaCode
	 */
	public static void setAreaCode(String areaCode) {
		OrganizationInfo.areaCode = areaCode;
	}
	
	private static String agencNo="8003";
	
    private static String factoryCode="2";
    
    /**
     * No default, so getAreaCode returns null until setAreaCode runs.
     */
    private static String areaCode;
}

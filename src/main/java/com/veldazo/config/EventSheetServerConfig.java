/*
 * Serializable settings bean for the event-sheet server, loaded from and saved to XML by
 * EventSheetServerConfigHelper. It carries the data source mode, the list of LineInfo lines,
 * worker counts for the live-data, MQ, database and socket thread pools, the timer scan period and
 * the agency, factory and area codes. EventSheetServerConfigHelper.getConfig copies the three
 * codes into OrganizationInfo each time it is called.
 */
package com.veldazo.config;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventSheetServerConfig implements Serializable{
	
	/**
	 * Fixed so Java-serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = -7234897602056424458L;

	/**
	 * 数据来源
	 */
	private String sourceFrom=SourceFrom.local.toString();
	
	/**
	 * Implicit list: each LineInfo is a lineInfoList element directly inside the root; the
	 * helper's processAnnotations call applies this.
	 */
	@XStreamImplicit(itemFieldName = "lineInfoList")
	private List<LineInfo>lineInfoList;
	
	/**
	 * Thread counts default to 1, except database writes (3) and socket writes (0).
	 */
	private int liveDataReadThreadPoolThreadCount=1;
	
	private int liveDataWriteThreadPoolThreadCount=1;
	
	private int mQReadThreadPoolThreadCount=1;
	
	private int mQWriteThreadPoolThreadCount=1;
	
	private int dataBaseWriteThreadPoolThreadCount=3;
	
	private int socketReadThreadPoolThreadCount=1;
	
	private int socketWriteThreadPoolThreadCount=0;
	
	/**
	 * Unit is seconds, default 1.
	 */
	private int timerScanPeriodSeconds=1;
	
	/**
	 * Same defaults as OrganizationInfo ("8003" and "2"), so copying them over leaves those values
	 * unchanged unless set otherwise.
	 */
	private String agencNo="8003";

    private String factoryCode="2";
    
    /**
     * No default; null unless set, and getConfig copies that null into OrganizationInfo.
     */
    private String areaCode;


	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public List<LineInfo> getLineInfoList() {
		
		// Created lazily, so the getter returns an empty list rather than null when no lines are
		// listed.
		if(lineInfoList==null)
		{
			lineInfoList=new ArrayList<LineInfo>();
		}
		return lineInfoList;
	}

	public void setLineInfoList(List<LineInfo> lineInfoList) {
		this.lineInfoList = lineInfoList;
	}
	

	public int getLiveDataReadThreadPoolThreadCount() {
		return liveDataReadThreadPoolThreadCount;
	}

	/**
	 * The parameter name differs, but this sets the live-data read count.
	 */
	public void setLiveDataReadThreadPoolThreadCount(int threadPoolThreadCount) {
		this.liveDataReadThreadPoolThreadCount = threadPoolThreadCount;
	}

	

	public int getLiveDataWriteThreadPoolThreadCount() {
		return liveDataWriteThreadPoolThreadCount;
	}

	public void setLiveDataWriteThreadPoolThreadCount(int liveDataWriteThreadPoolThreadCount) {
		this.liveDataWriteThreadPoolThreadCount = liveDataWriteThreadPoolThreadCount;
	}

	/**
	 * The getter says MQ while the field is mQReadThreadPoolThreadCount; XStream uses the field
	 * name as the XML element name.
	 */
	public int getMQReadThreadPoolThreadCount() {
		return mQReadThreadPoolThreadCount;
	}

	public void setMQReadThreadPoolThreadCount(int mqReadThreadPoolThreadCount) {
		this.mQReadThreadPoolThreadCount = mqReadThreadPoolThreadCount;
	}

	public int getMQWriteThreadPoolThreadCount() {
		return mQWriteThreadPoolThreadCount;
	}

	public void setMQWriteThreadPoolThreadCount(int mqWriteThreadPoolThreadCount) {
		this.mQWriteThreadPoolThreadCount = mqWriteThreadPoolThreadCount;
	}
	
	
	public int getDataBaseWriteThreadPoolThreadCount() {
		return dataBaseWriteThreadPoolThreadCount;
	}

	public void setDataBaseWriteThreadPoolThreadCount(int dataBaseWriteThreadPoolThreadCount) {
		this.dataBaseWriteThreadPoolThreadCount = dataBaseWriteThreadPoolThreadCount;
	}

	public int getSocketReadThreadPoolThreadCount() {
		return socketReadThreadPoolThreadCount;
	}

	public void setSocketReadThreadPoolThreadCount(int socketReadThreadPoolThreadCount) {
		this.socketReadThreadPoolThreadCount = socketReadThreadPoolThreadCount;
	}

	public int getSocketWriteThreadPoolThreadCount() {
		return socketWriteThreadPoolThreadCount;
	}

	public void setSocketWriteThreadPoolThreadCount(int socketWriteThreadPoolThreadCount) {
		this.socketWriteThreadPoolThreadCount = socketWriteThreadPoolThreadCount;
	}

	public int getTimerScanPeriodSeconds() {
		return timerScanPeriodSeconds;
	}

	public void setTimerScanPeriodSeconds(int timerScanPeriodSeconds) {
		this.timerScanPeriodSeconds = timerScanPeriodSeconds;
	}

	public String getAgencNo() {
		return agencNo;
	}

	public void setAgencNo(String agencNo) {
		this.agencNo = agencNo;
	}

	public String getFactoryCode() {
		return factoryCode;
	}

	public void setFactoryCode(String factoryCode) {
		this.factoryCode = factoryCode;
	}

	
   
	
}

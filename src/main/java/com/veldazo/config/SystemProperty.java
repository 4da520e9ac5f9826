/*
 * One named setting read from the SystemPropertys XML, holding its raw string value plus a
 * description and three notes. The typed getters turn the string into Integer, Float, Long or
 * boolean on each call. A null or empty value throws before any parsing is tried.
 */
package com.veldazo.config;

import com.veldazo.common.StringHelper;

import java.io.Serializable;
import java.text.MessageFormat;

public class SystemProperty implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	
	/**
	 * Integer.valueOf parses the text: "12" gives 12, while "abc" or "3000000000" (beyond int
	 * range) throws NumberFormatException.
	 */
	public Integer getIntegerFromValue() throws Exception
	{
		if(StringHelper.isNullOrEmpty(value))
		{
			throw new Exception("值为空,无法转化为Integer");
		}
		return Integer.valueOf(value);
	}
	
	public Float getFloatFromValue() throws Exception
	{
		if(StringHelper.isNullOrEmpty(value))
		{
			throw new Exception("值为空,无法转化为Float");
		}
		return Float.valueOf(value);
	}
	
	public Long getLongFromValue() throws Exception
	{
		if(StringHelper.isNullOrEmpty(value))
		{
			throw new Exception("值为空,无法转化为Long");
		}
		return Long.valueOf(value);
	}
	
	/**
	 * Parsing is case-insensitive but the value is not trimmed: "TRUE" gives true and "0" gives
	 * false, while " true" or "yes" reach the final throw.
	 */
	public boolean getBooleanFromValue() throws Exception
	{
		if(StringHelper.isNullOrEmpty(value))
		{
			throw new Exception("值为空,无法转化为Boolean");
		}
		if(StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "1"))
		{
			return true;
		}
		if(StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "true"))
		{
			return true;
		}
		if(StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "0"))
		{
			return false;
		}
		if(StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "false"))
		{
			return false;
		}
		// Any text other than 1, 0, true or false, in any letter case, ends here, and the message
		// names the bad value.
		throw new Exception(MessageFormat.format("值:{0}无法转化为Boolean",value));
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getNote1() {
		return note1;
	}
	public void setNote1(String note1) {
		this.note1 = note1;
	}
	public String getNote2() {
		return note2;
	}
	public void setNote2(String note2) {
		this.note2 = note2;
	}
	public String getNote3() {
		return note3;
	}
	public void setNote3(String note3) {
		this.note3 = note3;
	}
	private String name;
	private String value;
	private String describe;
	private String note1;
	private String note2;
	private String note3;

}

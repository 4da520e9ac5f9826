/*
 * A user setting holding a unique name, a raw string value, a description and three notes. It
 * converts the value on demand with the same rules as SystemProperty. A null or empty value throws
 * before any parsing is tried.
 */
package com.veldazo.config;

import com.veldazo.common.StringHelper;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * 用户属性配置项
 */
public class UserProperty implements Serializable {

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
	 * Integer.valueOf parses the text: "42" gives 42, while "4.2" or "3000000000" (beyond int
	 * range) throws NumberFormatException.
	 */
	public Integer getIntegerFromValue() throws Exception {
		if (StringHelper.isNullOrEmpty(value)) {
			throw new Exception("值为空,无法转化为Integer");
		}
		return Integer.valueOf(value);
	}

	public Float getFloatFromValue() throws Exception {
		if (StringHelper.isNullOrEmpty(value)) {
			throw new Exception("值为空,无法转化为Float");
		}
		return Float.valueOf(value);
	}

	public Long getLongFromValue() throws Exception {
		if (StringHelper.isNullOrEmpty(value)) {
			throw new Exception("值为空,无法转化为Long");
		}
		return Long.valueOf(value);
	}

	/**
	 * The value is compared in lower case and is not trimmed.
	 */
	public boolean getBooleanFromValue() throws Exception {
		if (StringHelper.isNullOrEmpty(value)) {
			throw new Exception("值为空,无法转化为Boolean");
		}
		// Example: "1" gives true here; "True" passes the next check once lowercased; "0" and
		// "FALSE" give false below.
		if (StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "1")) {
			return true;
		}
		if (StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "true")) {
			return true;
		}
		if (StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "0")) {
			return false;
		}
		if (StringHelper
				.isEqualsExceptNullOrEmpty(value.toLowerCase(), "false")) {
			return false;
		}
		// Any text other than 1, 0, true or false, in any letter case, ends here, and the message
		// names the bad value.
		throw new Exception(MessageFormat.format("值:{0}无法转化为Boolean", value));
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

	private String name;// 唯一的属性名称

	private String value;// 属性的配置内容

	private String describe;// 描述信息

	private String note1;// 备注1

	private String note2;// 备注2

	private String note3;// 备注3
}

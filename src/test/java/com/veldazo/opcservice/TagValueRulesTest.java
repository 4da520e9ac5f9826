/*
 * Calls the static conversion and quality helpers directly on TagData values built in the test,
 * with no line running. The getters return result objects that hold a value, a success flag and an
 * error message instead of throwing, while changeStringValueByTagConfig and checkQuality throw on
 * bad input. The cases pin how booleans, numbers, text, nulls, errors and quality codes pass
 * through each helper.
 */
package com.veldazo.opcservice;

import com.veldazo.config.TagConfig;
import com.rockwell.livedata.FTException;
import com.rockwell.livedata.TagData;

import java.util.Date;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The conversion rules of TagDataChangeHelper and the quality rules of OPCQualityHelper.
 */
class TagValueRulesTest {

	/**
	 * TagData with quality 192 and no exception, a quality that checkQuality accepts below.
	 */
	private static TagData good(Object value) {
		return new TagData(value, (short) 192, null);
	}

	@Test
	void textValuesAndTheirFailures() {
		// true becomes "1", and a double keeps its decimal text "2.5".
		assertEquals("1", TagDataChangeHelper.getStringValueByTagData(good(true)).getValue());
		assertEquals("2.5", TagDataChangeHelper.getStringValueByTagData(good(2.5d)).getValue());
		// A null value inside the TagData is a success with a null value, while a null TagData
		// fails with a message.
		StringValue empty = TagDataChangeHelper.getStringValueByTagData(good(null));
		assertTrue(empty.isSuccess());
		assertNull(empty.getValue());
		assertEquals("tagData is null", TagDataChangeHelper.getStringValueByTagData(null).getExceptionMessage());
		// An exception carried in the TagData becomes the message, quality 8 fails with the code
		// in the message, and a Date is not a supported type.
		StringValue error = TagDataChangeHelper.getStringValueByTagData(new TagData(1, (short) 192, new FTException("offline")));
		assertEquals("offline", error.getExceptionMessage());
		StringValue bad = TagDataChangeHelper.getStringValueByTagData(new TagData(1, (short) 8, null));
		assertFalse(bad.isSuccess());
		assertTrue(bad.getExceptionMessage().contains("8"));
		assertFalse(TagDataChangeHelper.getStringValueByTagData(good(new Date())).isSuccess());
	}

	@Test
	void typedReaders() {
		assertEquals(5, TagDataChangeHelper.getIntegerValueByTagData(good(5)).getValue());
		// The Integer reader takes numeric text but not a Float with a fraction; the Short reader
		// turns true into 1 and rejects 70000, which is outside short range.
		assertEquals(7, TagDataChangeHelper.getIntegerValueByTagData(good("7")).getValue());
		assertFalse(TagDataChangeHelper.getIntegerValueByTagData(good(1.5f)).isSuccess());
		assertEquals("tagValue is null", TagDataChangeHelper.getIntegerValueByTagData(good(null)).getExceptionMessage());
		assertEquals((short) 1, TagDataChangeHelper.getShortValueByTagData(good(true)).getValue());
		assertFalse(TagDataChangeHelper.getShortValueByTagData(good(70000)).isSuccess());
		assertEquals(1.5f, TagDataChangeHelper.getFloatValueByTagData(good("1.5")).getValue());
		assertEquals(2.0d, TagDataChangeHelper.getDoubleValueByTagData(good(2)).getValue());
		assertEquals((byte) 3, TagDataChangeHelper.getByteValueByTagData(good((short) 3)).getValue());

		// Unsigned readers widen a negative value by its bits: short -1 becomes 65535, int -1
		// becomes 4294967295 and byte -1 becomes 255, while values already in range pass
		// unchanged.
		assertEquals(65535, TagDataChangeHelper.getUnsignedShortValueByTagData(good((short) -1)).getValue());
		assertEquals(5, TagDataChangeHelper.getUnsignedShortValueByTagData(good(5)).getValue());
		assertEquals(65535, TagDataChangeHelper.getUnsignedShortValueByTagData(good("65535")).getValue());
		assertEquals(4294967295L, TagDataChangeHelper.getUnsingedIntegerValueByTagData(good(-1)).getValue());
		assertEquals(5L, TagDataChangeHelper.getUnsingedIntegerValueByTagData(good(5L)).getValue());
		assertEquals((short) 255, TagDataChangeHelper.getUnsignedByteValueByTagData(good((byte) -1)).getValue());
		assertEquals((short) 200, TagDataChangeHelper.getUnsignedByteValueByTagData(good((short) 200)).getValue());
	}

	@Test
	void booleanReader() {
		// Numbers read false at zero and true otherwise; the text "0" reads false while the text
		// "false" reads true.
		assertFalse(TagDataChangeHelper.getBooleanValueByTagData(good(0.0f)).getValue());
		assertTrue(TagDataChangeHelper.getBooleanValueByTagData(good(3L)).getValue());
		assertFalse(TagDataChangeHelper.getBooleanValueByTagData(good("0")).getValue());
		assertTrue(TagDataChangeHelper.getBooleanValueByTagData(good("false")).getValue());
		// An unsupported type fails with the fixed message "Unknow Type".
		BooleanValue unknown = TagDataChangeHelper.getBooleanValueByTagData(good(new Date()));
		assertFalse(unknown.isSuccess());
		assertEquals("Unknow Type", unknown.getExceptionMessage());
	}

	/**
	 * A bare TagConfig with logical address L1, so error messages can be checked for that address.
	 */
	private static Object change(String type, String value) throws Exception {
		TagConfig tagConfig = new TagConfig();
		tagConfig.setLogicalAddress("L1");
		tagConfig.setTagType(type);
		return TagDataChangeHelper.changeStringValueByTagConfig(tagConfig, value);
	}

	@Test
	void textIsConvertedForTheTagType() throws Exception {
		// Type names match regardless of case, and a Boolean tag converts to the Integer 0 or 1,
		// with FALSE giving 0 and 2 giving 1.
		assertEquals("", change("java.lang.String", ""));
		assertEquals(12, change("JAVA.LANG.INTEGER", "12"));
		assertEquals((short) -3, change("java.lang.Short", "-3"));
		assertEquals(1.5d, change("java.lang.Double", "1.5"));
		assertEquals((byte) 7, change("java.lang.Byte", "7"));
		assertEquals(0, change("java.lang.Boolean", "FALSE"));
		assertEquals(1, change("java.lang.Boolean", "2"));
		// Out-of-range text, empty text for a Float and a primitive type name all throw; the
		// unsupported-type message names the tag's address L1.
		assertThrows(Exception.class, () -> change("java.lang.Short", "40000"));
		assertThrows(Exception.class, () -> change("java.lang.Float", ""));
		Exception unsupported = assertThrows(Exception.class, () -> change("int", "1"));
		assertTrue(unsupported.getMessage().contains("L1"));
	}

	@Test
	void qualityRules() throws Exception {
		// These four codes pass without throwing.
		for (int good : new int[] { 192, 193, 216, 200 }) {
			OPCQualityHelper.checkQuality((short) good);
		}
		// Each of these codes throws, and the message contains the code.
		for (int bad : new int[] { 0, 4, 8, 12, 16, 20, 24, 28, 64, 68, 80, 84, 88, 32, 72 }) {
			Exception ex = assertThrows(Exception.class, () -> OPCQualityHelper.checkQuality((short) bad));
			assertTrue(ex.getMessage().contains(String.valueOf(bad)));
		}
		// the limit bits do not make a bad or uncertain code good
		assertTrue(assertThrows(Exception.class, () -> OPCQualityHelper.checkQuality((short) 9)).getMessage().contains("没有连接"));
		assertThrows(Exception.class, () -> OPCQualityHelper.checkQuality((short) 66));
	}
}

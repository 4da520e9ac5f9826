/*
 * Checks the date helpers, the Pnuts Time conversions and the byte and unsigned conversions
 * against fixed worked values. It also checks that FailoverRunHelper keeps one info object per
 * machine code and updates that object in place. Several assertions depend on the current clock
 * and time zone, so they compare against values computed at run time.
 */
package com.veldazo.common;

import com.veldazo.webservice.DataTypeChangeHelper;
import com.veldazo.webservice.FailoverRunHelper;
import com.veldazo.webservice.FailoverRunInfo;
import com.datasweep.compatibility.ui.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Date, time and byte conversion helpers, and the failover run info.
 */
class DateAndConversionHelpersTest {

	@Test
	void dateStrings() throws Exception {
		// 2024 is a leap year, so two days after Feb 28 passes Feb 29 and lands on Mar 1. The time
		// of day is kept.
		assertEquals("2024-03-01 08:05:09", DateUtils.getNextDateStr("2024-02-28 08:05:09", 2));
		// One day back from the first day of the year crosses into the previous year.
		assertEquals("20231231", DateUtils.getNextDateStr16("20240101", -1));
		assertThrows(Exception.class, () -> DateUtils.getNextDateStr("1 March", 1));
		String year = new SimpleDateFormat("yyyy").format(new Date());
		assertEquals(year + "-01-01", DateUtils.getYear());
		assertTrue(DateUtils.getMonth().endsWith("-01"));
		Date now = new Date();
		// The result is the second date minus the first, in milliseconds: (now - 1500) - now =
		// -1500.
		assertEquals(-1500, new DateUtils().getMesToPlcDate(now, new Date(now.getTime() - 1500)));
	}

	@Test
	void pnutsTimes() throws Exception {
		Time time = TimeUtil.getPnutTimeFromString("2024-03-05 07:08:09", "yyyy-MM-dd HH:mm:ss");
		// The month comes back as 3 for March, so it counts from 1, unlike Calendar, which counts
		// from 0.
		assertEquals(3, time.getMonth());
		assertEquals("2024-03-05 07:08:09", TimeUtil.getTimeforString(time));
		assertThrows(Exception.class, () -> TimeUtil.getTimeforString(null));
		assertThrows(Exception.class, () -> TimeUtil.getPnutTimeFromString("05.03.2024", "yyyy-MM-dd"));

		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-12-31 23:59:58");
		assertEquals(date, DataTypeChangeHelper.FromRockWellTime(DataTypeChangeHelper.FromDate(date)));
		// December comes back as 12 after conversion, again counting months from 1.
		assertEquals(12, DataTypeChangeHelper.FromDate(date).getMonth());
		// A null Rockwell time still converts to a date instead of null.
		assertNotNull(DataTypeChangeHelper.FromRockWellTime(null));
		assertEquals("2024-12-31", DataTypeChangeHelper.getDateString(date, "yyyy-MM-dd"));
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 3);
		assertTrue(Math.abs(DataTypeChangeHelper.currentAddHour(3).getTime() - later.getTimeInMillis()) < 1000);
	}

	@Test
	void numbersAndBytes() {
		// Hex CC is 12 * 16 + 12 = 204.
		assertEquals(204, DataTypeChangeHelper.pharseTo0x16("CC"));
		// The byte 0xAC is -84 when signed; adding 256 gives 172.
		assertEquals(172, DataTypeChangeHelper.getUnsignedByte((byte) 0xAC));
		// The short 0x8000 is -32768 when signed; adding 65536 gives 32768.
		assertEquals(32768, DataTypeChangeHelper.getUnsignedShort((short) 0x8000));
		// 0x80000000 is Integer.MIN_VALUE; adding 2^32 gives 2147483648, which needs a long.
		assertEquals(2147483648L, DataTypeChangeHelper.getUnsignedInt(0x80000000));
		// Each byte becomes two lowercase hex digits followed by a space, including the last byte.
		assertEquals("0a ff ", DataTypeChangeHelper.bytesToHex(new byte[] { 0x0A, (byte) 0xFF }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, DataTypeChangeHelper.concat(new byte[] { 1 }, new byte[] { 2, 3 }));
		// The pattern appears at indexes 1 and 3; the first match is the one returned.
		assertEquals(1, DataTypeChangeHelper.FirstIndexOfBuffer(new byte[] { 1, 2, 3, 2, 3 }, new byte[] { 2, 3 }));
		assertEquals(-1, DataTypeChangeHelper.FirstIndexOfBuffer(new byte[] { 1, 2 }, new byte[] { 2, 3 }));
		// Bytes from index 2 onward are kept.
		assertArrayEquals(new byte[] { 3, 4, 5 }, DataTypeChangeHelper.ClearBeforePosition(new byte[] { 1, 2, 3, 4, 5 }, 2));
		// Clearing up to the array's full length leaves nothing, and the result is null rather
		// than an empty array.
		assertNull(DataTypeChangeHelper.ClearBeforePosition(new byte[] { 1 }, 1));
		// Every trailing slash is removed, not just one.
		assertEquals("b", StringHelper.trimEnd("b//", "/"));
		// Two empty strings do not count as equal here.
		assertFalse(StringHelper.isEqualsExceptNullOrEmpty("", ""));
	}

	@Test
	void failoverRunInfoIsUpdatedInPlace() {
		// The helper's state is static; M9 is never added in this test, so the lookup returns
		// null.
		assertNull(FailoverRunHelper.findByMachineCode("M9"));
		FailoverRunHelper.updateFailoverRunInfo("M1", true);
		FailoverRunInfo info = FailoverRunHelper.findByMachineCode("M1");
		assertTrue(info.isMasterWebServerRunning());
		FailoverRunHelper.updateFailoverRunInfo("M1", false);
		// The second update changes the object that was already fetched, rather than storing a new
		// one.
		assertFalse(info.isMasterWebServerRunning());
		assertSame(info, FailoverRunHelper.findByMachineCode("M1"));
	}
}

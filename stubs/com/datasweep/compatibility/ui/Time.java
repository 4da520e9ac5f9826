/*
 * Stand-in for the MES host's date-time (com.datasweep.compatibility.ui.Time), which the host
 * provides and no registry serves. A date-time over a Calendar; the month runs from 1 to 12.
 */
package com.datasweep.compatibility.ui;

import java.util.Calendar;

public class Time {

	private final Calendar calendar;

	public Time(Calendar calendar) {
		this.calendar = (Calendar) calendar.clone();
	}

	public Calendar getCalendar() {
		return (Calendar) calendar.clone();
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}
}

/*
 * Stand-in for the MES host's event log (com.datasweep.core.eventlog.EventLog), which the host
 * provides and no registry serves. The log folder is named by the system property
 * eventlog.folder, else it is "logs" in the working directory; Write appends to EventLog.log there.
 */
package com.datasweep.core.eventlog;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class EventLog {

	public static String getLogFolder() {
		return System.getProperty("eventlog.folder", "logs");
	}

	public static synchronized void Write(String message) {
		new java.io.File(getLogFolder()).mkdirs();
		try (Writer writer = new FileWriter(new java.io.File(getLogFolder(), "EventLog.log"), true)) {
			writer.write(message);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}
}

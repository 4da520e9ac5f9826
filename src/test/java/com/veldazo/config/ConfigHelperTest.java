/*
 * Writes property files into the test's working directory, then checks typed lookups through
 * SystemPropertyHelper and UserPropertyHelper. It also round-trips the EventSheetServerConfig,
 * WebServicePublishConfig and DataSource configs through save and read. Other checks cover the
 * saved XML layout, the closing of config files on Linux, and how JDBCDataSourceConfig loads its
 * keys. The helpers read and write fixed file names relative to the current directory, so the
 * tests share those files.
 */
package com.veldazo.config;

import com.veldazo.common.JDBCDataSourceConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Property lookups and config saves and reads, on files in the test's working directory.
 */
class ConfigHelperTest {

	private static String property(String name, String value) {
		return "<property><name>" + name + "</name><value>" + value + "</value></property>";
	}

	/**
	 * The seven values cover each case: an int, a float, a long above the int range, an uppercase
	 * boolean, "0", a word that is not a boolean, and an empty value.
	 */
	private static String properties() {
		return property("count", "12") + property("rate", "1.5") + property("big", "5000000000")
				+ property("on", "TRUE") + property("off", "0") + property("maybe", "yes") + property("empty", "");
	}

	@BeforeAll
	static void writePropertyFiles() throws Exception {
		Files.writeString(Path.of("SystemPropertys.xml"), "<SystemPropertys><systemPropertyList>"
				+ properties().replace("property>", "com.veldazo.config.SystemProperty>") + "</systemPropertyList></SystemPropertys>");
		Files.writeString(Path.of("UserPropertys.xml"), "<UserPropertys><userPropertyList>"
				+ properties().replace("property>", "com.veldazo.config.UserProperty>") + "</userPropertyList></UserPropertys>");
	}

	@Test
	void systemPropertiesAreTypedAndMistakesThrow() throws Exception {
		assertEquals(12, SystemPropertyHelper.getIntegerFromValue("count"));
		// 1.5 is exact in binary, so comparing floats with assertEquals is reliable here.
		assertEquals(1.5f, SystemPropertyHelper.getFloatFromValue("rate"));
		assertEquals(5000000000L, SystemPropertyHelper.getLongFromValue("big"));
		assertTrue(SystemPropertyHelper.getBooleanFromValue("on"));
		// "0" reads as false, while "TRUE" in uppercase reads as true.
		assertFalse(SystemPropertyHelper.getBooleanFromValue("off"));
		// 5000000000 is above Integer.MAX_VALUE (2147483647), so parsing it as an int throws
		// NumberFormatException.
		assertThrows(NumberFormatException.class, () -> SystemPropertyHelper.getIntegerFromValue("big"));
		Exception notBoolean = assertThrows(Exception.class, () -> SystemPropertyHelper.getBooleanFromValue("maybe"));
		// The exception message must name the value that failed, here "yes".
		assertTrue(notBoolean.getMessage().contains("yes"));
		assertThrows(Exception.class, () -> SystemPropertyHelper.getIntegerFromValue("empty"));
		Exception missing = assertThrows(Exception.class, () -> SystemPropertyHelper.getValue("nothing"));
		assertTrue(missing.getMessage().contains("nothing"));
		// findByPropertyName returns null for an unknown name, where getValue throws.
		assertNull(SystemPropertyHelper.findByPropertyName("nothing"));
	}

	@Test
	void userPropertiesAreTypedAndMistakesThrow() throws Exception {
		// getValue returns the raw text "12" without converting it.
		assertEquals("12", UserPropertyHelper.getValue("count"));
		assertEquals(1.5f, UserPropertyHelper.getFloatFromValue("rate"));
		assertEquals(5000000000L, UserPropertyHelper.getLongFromValue("big"));
		assertTrue(UserPropertyHelper.getBooleanFromValue("on"));
		assertThrows(Exception.class, () -> UserPropertyHelper.getBooleanFromValue("maybe"));
		Exception missing = assertThrows(Exception.class, () -> UserPropertyHelper.getIntegerFromValue("nothing"));
		assertTrue(missing.getMessage().contains("nothing"));
	}

	@Test
	void eventSheetServerConfigSavesTwoLinesAndReadsThemBack() throws Exception {
		EventSheetServerConfig config = new EventSheetServerConfig();
		for (String code : new String[] { "A01", "B02" }) {
			LineInfo lineInfo = new LineInfo();
			lineInfo.setLineCode(code);
			// Only A01 is enabled, so the read-back can be checked for order and for the flag.
			lineInfo.setEnabled(code.equals("A01"));
			// Each line is given sourceFrom server, but the saved file must not contain it.
			lineInfo.setSourceFrom(SourceFrom.server.toString());
			config.getLineInfoList().add(lineInfo);
		}
		config.setSocketWriteThreadPoolThreadCount(1);
		EventSheetServerConfigHelper.saveToXMLFile(config);

		String text = Files.readString(Path.of(EventSheetServerConfigHelper.configFileName));
		// each line sits directly under the root, and sourceFrom is kept out of the lines
		assertTrue(text.contains("<EventSheetServerConfig>\n  <sourceFrom>local</sourceFrom>\n  <lineInfoList>\n    <lineCode>A01</lineCode>"), text);
		assertFalse(text.contains("<sourceFrom>server"), text);

		EventSheetServerConfig read = EventSheetServerConfigHelper.getConfig();
		assertEquals(2, read.getLineInfoList().size());
		assertEquals("B02", read.getLineInfoList().get(1).getLineCode());
		assertTrue(read.getLineInfoList().get(0).getEnabled());
		// Because sourceFrom is not saved with each line, it reads back as null.
		assertNull(read.getLineInfoList().get(0).getSourceFrom());
		assertEquals(1, read.getSocketWriteThreadPoolThreadCount());
	}

	@Test
	void webServicePublishConfigSavesAndReadsBack() throws Exception {
		WebServicePublishConfig config = new WebServicePublishConfig();
		config.setPublishUrl("http://127.0.0.1:18080/ws");
		config.setEnabled(true);
		WebServiceItem item = new WebServiceItem();
		item.setServiceName("lineRunService");
		item.setClassFullName("com.veldazo.lineservice.LineRunService");
		List<WebServiceItem> items = new ArrayList<WebServiceItem>();
		items.add(item);
		config.setWebServiceItems(items);
		WebServicePublishConfigHelper.saveToXMLFile(config);

		WebServicePublishConfig read = WebServicePublishConfigHelper.getConfig();
		assertTrue(read.isEnabled());
		assertEquals("http://127.0.0.1:18080/ws", read.getPublishUrl());
		assertEquals("lineRunService", read.getWebServiceItems().get(0).getServiceName());
	}

	@Test
	void dataSourceConfigSavesAndReadsBack() throws Exception {
		JDBCDataSourceConfig config = new JDBCDataSourceConfig();
		config.setUserName("mes");
		config.setUrl("jdbc:h2:mem:other");
		DataSourceConfigHelper.saveToXMLFile(config);

		// The root element is written as DataSourceConfig, not as the class name.
		assertTrue(Files.readString(Path.of(DataSourceConfigHelper.configFileName)).contains("<DataSourceConfig>"));
		JDBCDataSourceConfig read = DataSourceConfigHelper.getConfig();
		assertEquals("mes", read.getUserName());
		assertEquals("jdbc:h2:mem:other", read.getUrl());
	}

	@Test
	void configFilesAreClosedOnceSavedOrRead() throws Exception {
		EventSheetServerConfigHelper.saveToXMLFile(new EventSheetServerConfig());
		SystemPropertyHelper.getValue("count");
		DataSourceConfigHelper.saveToXMLFile(new JDBCDataSourceConfig());
		DataSourceConfigHelper.getConfig();

		List<String> open = new ArrayList<String>();
		// /proc/self/fd lists this process's open file descriptors, one symbolic link each, so
		// this check only works on Linux.
		try (var fds = Files.list(Path.of("/proc/self/fd"))) {
			for (Path fd : fds.toList()) {
				try {
					// A descriptor can close between the listing and the link read, including the
					// one used for the listing itself. Such a descriptor is skipped.
					open.add(Files.readSymbolicLink(fd).getFileName().toString());
				} catch (Exception closedMeanwhile) {
				}
			}
		}
		assertFalse(open.contains(EventSheetServerConfigHelper.configFileName), open.toString());
		assertFalse(open.contains("SystemPropertys.xml"), open.toString());
		assertFalse(open.contains(DataSourceConfigHelper.configFileName), open.toString());
	}

	@Test
	void jdbcPropertiesLoadOnceEveryKeyIsThere() throws Exception {
		// The properties file is placed at confing/jdbc.properties in the working directory, for
		// loadDataSourceConfig to read.
		Files.createDirectories(Path.of("confing"));
		Path file = Path.of("confing/jdbc.properties");
		Files.writeString(file, "username=mes\npassword=secret\nurl=jdbc:h2:mem:mes\n");
		// The first file has no driver key, so loading it fails, and the message must contain 驱动.
		Exception noDriver = assertThrows(Exception.class, JDBCDataSourceConfig::loadDataSourceConfig);
		assertTrue(noDriver.getMessage().contains("驱动"));

		// Once all four keys are present, loading succeeds and returns the driver and password as
		// written.
		Files.writeString(file, "username=mes\npassword=secret\ndriver=org.h2.Driver\nurl=jdbc:h2:mem:mes\n");
		JDBCDataSourceConfig config = JDBCDataSourceConfig.loadDataSourceConfig();
		assertEquals("org.h2.Driver", config.getDriver());
		assertEquals("secret", config.getPassWord());
	}
}

/*
 * Stand-in for the MES host's file helper (com.datasweep.compatibility.ui.File), which the host
 * provides and no registry serves. Works on the local file system.
 */
package com.datasweep.compatibility.ui;

public class File {

	public static boolean exists(String path) {
		return new java.io.File(path).exists();
	}

	public static boolean createDirectory(String path) {
		return new java.io.File(path).mkdir();
	}

	public static boolean createDirectories(String path) {
		return new java.io.File(path).mkdirs();
	}
}

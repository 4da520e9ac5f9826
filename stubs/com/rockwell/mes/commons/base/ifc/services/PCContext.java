/*
 * Stand-in for the MES host's context (PCContext), which the host provides and no registry serves.
 * It gives one shared Functions and one shared Server.
 */
package com.rockwell.mes.commons.base.ifc.services;

import com.datasweep.compatibility.client.Server;
import com.datasweep.compatibility.pnuts.EventSheetEnvironment;
import com.datasweep.compatibility.pnuts.Functions;

public class PCContext {

	private static EventSheetEnvironment environment;

	private static Functions functions;

	public static synchronized void setEnvironment(EventSheetEnvironment env) {
		environment = env;
	}

	public static synchronized Functions getFunctions() {
		if (functions == null) {
			functions = new Functions();
		}
		return functions;
	}

	public static Server getServerImpl() {
		return getFunctions().getServer();
	}
}

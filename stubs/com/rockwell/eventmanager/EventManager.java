/*
 * Stand-in for the MES host's event manager, which the host provides and no registry serves. It
 * gives the host's one event sheet environment.
 */
package com.rockwell.eventmanager;

import com.datasweep.compatibility.pnuts.EventSheetEnvironment;

public class EventManager {

	private static final EventManager eventManager = new EventManager();

	private final EventSheetEnvironment environment = new EventSheetEnvironment();

	public static EventManager getEventManager() {
		return eventManager;
	}

	public EventSheetEnvironment getEnvironment() {
		return environment;
	}
}

/*
 * Stand-in for the MES host's event sheet environment, which the host provides and no registry
 * serves. The host hands it out through EventManager; the library only passes it to PCContext.
 */
package com.datasweep.compatibility.pnuts;

public class EventSheetEnvironment {
}

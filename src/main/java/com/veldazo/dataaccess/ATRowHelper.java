/*
 * Looks up the ATDefinition by name through Functions, gets its ATManager from the definition's
 * server implementation and asks it for a new ATRow; an unknown name raises
 * IllegalArgumentException instead of returning null.
 */
package com.veldazo.dataaccess;

import com.datasweep.compatibility.client.ATDefinition;
import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.manager.ATManager;
import com.datasweep.compatibility.pnuts.Functions;

public class ATRowHelper {
	
	public static ATRow createATRow(String aTDefinitionName, Functions functions) {
		ATRow aTRowNew = null;
		ATDefinition aTDefinition = functions.getATDefinition(aTDefinitionName);

		if (aTDefinition == null) {
			throw new IllegalArgumentException(
					"No ATDefinition found with name: " + aTDefinitionName);
		}
		ATManager aTManager = aTDefinition.getServerImpl().getATManager(
				aTDefinition);

		// The row is only created here, not saved.
		aTRowNew = aTManager.createATRow(null);
		return aTRowNew;
	}
}

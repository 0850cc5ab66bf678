/* Stand-in for the host tool: maps the structure of a state chart onto its execution flow. */
package com.syvilia.sct.model.sexec.transformation;

import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sgraph.Scope;
import com.syvilia.sct.model.sgraph.Statechart;
import com.syvilia.sct.model.stext.stext.ImportScope;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class StructureMapping {

	/**
	 * Copies the declaration scopes of the chart into the flow; import scopes are left out.
	 */
	public ExecutionFlow mapScopes(Statechart statechart, ExecutionFlow flow) {
		for (Scope scope : statechart.getScopes()) {
			if (!(scope instanceof ImportScope)) {
				flow.getScopes().add(EcoreUtil.copy(scope));
			}
		}
		return flow;
	}
}

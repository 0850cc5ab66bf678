package com.syvilia.slang.simulation.transformation;

import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sexec.transformation.StructureMapping;
import com.syvilia.sct.model.sgraph.Scope;
import com.syvilia.sct.model.sgraph.Statechart;
import com.syvilia.sct.model.stext.stext.ImportScope;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Maps the import scopes of the chart too, so that the simulation finds the packages the chart
 * imports.
 */
public class SlangStructureMapping extends StructureMapping {

	@Override
	public ExecutionFlow mapScopes(Statechart statechart, ExecutionFlow flow) {
		super.mapScopes(statechart, flow);
		for (Scope scope : statechart.getScopes()) {
			if (scope instanceof ImportScope) {
				flow.getScopes().add(EcoreUtil.copy(scope));
			}
		}
		return flow;
	}
}

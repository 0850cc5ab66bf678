package com.syvilia.slang.simulation;

import com.google.inject.Inject;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Property;
import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sgraph.Scope;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionSlot;

/**
 * Creates the member slots of a state machine instance.
 */
public class ExecutionFlowInstanceFactory {

	@Inject
	protected RuntimeInstanceFactory runtimeInstanceFactory;

	/**
	 * One slot for each property and event declared in the flow's scopes.
	 */
	public void createInstanceMembers(ExecutionFlow flow, CompositeSlot slot) {
		for (Scope scope : flow.getScopes()) {
			for (Declaration declaration : scope.getDeclarations()) {
				if (declaration instanceof Property || declaration instanceof Event) {
					ExecutionSlot member = runtimeInstanceFactory.createInstanceMember(declaration, flow);
					if (member != null) {
						runtimeInstanceFactory.add(slot, member);
					}
				}
			}
		}
	}
}

/* Stand-in for the host tool: turns a state chart into an execution flow. */
package com.syvilia.sct.model.sexec.transformation;

import com.google.inject.ImplementedBy;
import com.google.inject.Inject;
import com.syvilia.base.types.validation.IValidationIssueAcceptor;
import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sexec.SExecFactory;
import com.syvilia.sct.model.sgraph.Statechart;

@ImplementedBy(IModelSequencer.ModelSequencer.class)
public interface IModelSequencer {

	ExecutionFlow transform(Statechart statechart, IValidationIssueAcceptor acceptor);

	/**
	 * Names the flow after the chart, keeps the chart as its source and lets the structure mapping
	 * map the scopes. A chart without states has no sequences to build.
	 */
	public static class ModelSequencer implements IModelSequencer {

		@Inject
		protected StructureMapping structureMapping;

		@Override
		public ExecutionFlow transform(Statechart statechart, IValidationIssueAcceptor acceptor) {
			ExecutionFlow flow = SExecFactory.eINSTANCE.createExecutionFlow();
			flow.setName(statechart.getName());
			flow.setSourceElement(statechart);
			return structureMapping.mapScopes(statechart, flow);
		}
	}
}

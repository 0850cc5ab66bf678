/* Stand-in for the host tool: helpers on execution flows. */
package com.syvilia.sct.model.sexec.extensions;

import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sgraph.Statechart;

public class SExecExtensions {

	/** The state chart the flow was made from. */
	public Statechart statechart(ExecutionFlow flow) {
		return (Statechart) flow.getSourceElement();
	}
}

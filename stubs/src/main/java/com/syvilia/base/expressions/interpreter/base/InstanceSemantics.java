/* Stand-in for the host tool: attaches runtime instances to their slots. */
package com.syvilia.base.expressions.interpreter.base;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

public class InstanceSemantics {

	protected static class InstanceAdapter extends AdapterImpl {

		protected final IInterpreter.Instance instance;

		protected InstanceAdapter(IInterpreter.Instance instance) {
			this.instance = instance;
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == IInterpreter.Instance.class;
		}
	}

	public void adaptInstance(EObject slot, IInterpreter.Instance instance) {
		slot.eAdapters().add(new InstanceAdapter(instance));
	}

	/**
	 * The instance attached to the slot or, failing that, to its nearest container that has one.
	 */
	public IInterpreter.Instance instance(Object slot) {
		for (EObject current = slot instanceof EObject ? (EObject) slot : null; current != null; current = current.eContainer()) {
			for (Adapter adapter : current.eAdapters()) {
				if (adapter instanceof InstanceAdapter) {
					return ((InstanceAdapter) adapter).instance;
				}
			}
		}
		return null;
	}
}

/*
 * Checks where events may be raised and where they may be used as triggers. Each check compares
 * the event's direction with whether the expression lies inside the element that declares the
 * event. Raising something that does not resolve to an event is reported separately. Both checks
 * find the target through ExpressionExtensions.featureOrReference.
 */
package com.syvilia.slang.validation;

import com.google.inject.Inject;
import com.syvilia.base.base.NamedElement;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.RegularEventSpec;
import com.syvilia.base.expressions.util.ExpressionExtensions;
import com.syvilia.base.types.Direction;
import com.syvilia.base.types.Event;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.xbase.lib.Extension;

public class EventValidator extends AbstractSlangValidator {

	@Inject @Extension 
	private ExpressionExtensions expressionExtensions;
	private final static String EVENT_MISSING_MSG = "'%s' is not an event.";
	public final static String EVENT_MISSING_CODE = "EventMissing";
	private static final String EVENT_NOT_ACCESSIBLE_MSG = "Event '%s' is not accessible from here.";
	public static final String EVENT_NOT_ACCESSIBLE_CODE = "EventNotAccessible";

	@Check
	public void checkEventMissing(EventRaisingExpression event) {
		EObject featureOrReferenceObject = expressionExtensions.featureOrReference(event.getEvent());
		NamedElement featureOrReference = (NamedElement) featureOrReferenceObject;
		if (!(featureOrReference instanceof Event)) {
			error(String.format(EVENT_MISSING_MSG, featureOrReference.getName()), event, null, EVENT_MISSING_CODE);
		}
		// check whether the event may be raised from here
		else {
			Event eve = (Event) featureOrReference;
			// isAncestor is true when the expression is nested anywhere under the event's
			// container, so the event is being used from within its own declaring element.
			boolean sameTypeAsOrigin = EcoreUtil.isAncestor(eve.eContainer(),event);
			// Raising is refused for an IN event from inside its owner, and for OUT or LOCAL
			// events from outside it. So an IN event may only be raised from outside, while OUT
			// and LOCAL events may only be raised internally.
			if (eve.getDirection() == Direction.IN && sameTypeAsOrigin
					|| eve.getDirection() == Direction.OUT && !sameTypeAsOrigin
					|| eve.getDirection() == Direction.LOCAL && !sameTypeAsOrigin) {
				error(String.format(EVENT_NOT_ACCESSIBLE_MSG, eve.getName()), event, null, EVENT_NOT_ACCESSIBLE_CODE);
			}
		}
	}

	@Check
	public void checkEventTriggerScope(RegularEventSpec reg) {
		EObject featureOrReference = expressionExtensions.featureOrReference(reg.getEvent());
		// References that do not resolve to an event are ignored here; unlike raising, no
		// EventMissing error is reported.
		if (featureOrReference instanceof Event) {
			Event eve = (Event) featureOrReference;
			boolean sameTypeAsOrigin = EcoreUtil.isAncestor(eve.eContainer(),reg);
			// For IN and OUT, triggers mirror the raising rule: an IN event may only be waited on
			// inside its owner and an OUT event only outside it. A LOCAL event must stay internal
			// in both checks.
			if (eve.getDirection() == Direction.IN && !sameTypeAsOrigin
					|| eve.getDirection() == Direction.OUT && sameTypeAsOrigin
					|| eve.getDirection() == Direction.LOCAL && !sameTypeAsOrigin) {
				error(String.format(EVENT_NOT_ACCESSIBLE_MSG, eve.getName()), reg, null, EVENT_NOT_ACCESSIBLE_CODE);
			}
		}
	}

}

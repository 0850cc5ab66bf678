/*
 * Serializes Slang model objects back to text by choosing, for each object, the grammar rule that
 * should print it. The entry method reads the object's EPackage and classifier ID, plus the parser
 * rule or assigned action of the serialization context, and routes the object to a per-type
 * sequencing method. Those methods take one of two paths. Some hand the object to the shared
 * genericSequencer. Others first report required features that would not be written, then push
 * each feature value into a SequenceFeeder in grammar order and call finish. Every path relies on
 * the injected grammarAccess, whose rule and action objects are compared by reference.
 */
package com.syvilia.slang.serializer;

import com.google.inject.Inject;
import com.syvilia.base.base.BasePackage;
import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.BinaryLiteral;
import com.syvilia.base.expressions.expressions.BitwiseAndExpression;
import com.syvilia.base.expressions.expressions.BitwiseOrExpression;
import com.syvilia.base.expressions.expressions.BitwiseXorExpression;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.BoolLiteral;
import com.syvilia.base.expressions.expressions.ConditionalExpression;
import com.syvilia.base.expressions.expressions.DeclarationExpression;
import com.syvilia.base.expressions.expressions.DoubleLiteral;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.EventValueReferenceExpression;
import com.syvilia.base.expressions.expressions.ExpressionsPackage;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.FloatLiteral;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.expressions.expressions.Guard;
import com.syvilia.base.expressions.expressions.HexLiteral;
import com.syvilia.base.expressions.expressions.IfExpression;
import com.syvilia.base.expressions.expressions.IntLiteral;
import com.syvilia.base.expressions.expressions.LogicalAndExpression;
import com.syvilia.base.expressions.expressions.LogicalNotExpression;
import com.syvilia.base.expressions.expressions.LogicalOrExpression;
import com.syvilia.base.expressions.expressions.LogicalRelationExpression;
import com.syvilia.base.expressions.expressions.MetaCall;
import com.syvilia.base.expressions.expressions.NullLiteral;
import com.syvilia.base.expressions.expressions.NumericalAddSubtractExpression;
import com.syvilia.base.expressions.expressions.NumericalMultiplyDivideExpression;
import com.syvilia.base.expressions.expressions.NumericalUnaryExpression;
import com.syvilia.base.expressions.expressions.ParenthesizedExpression;
import com.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import com.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import com.syvilia.base.expressions.expressions.ReactionEffect;
import com.syvilia.base.expressions.expressions.ReactionTrigger;
import com.syvilia.base.expressions.expressions.RegularEventSpec;
import com.syvilia.base.expressions.expressions.ReturnExpression;
import com.syvilia.base.expressions.expressions.ShiftExpression;
import com.syvilia.base.expressions.expressions.StringLiteral;
import com.syvilia.base.expressions.expressions.SwitchCase;
import com.syvilia.base.expressions.expressions.SwitchExpression;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.expressions.expressions.TimeEventSpec;
import com.syvilia.base.expressions.expressions.TypeCastExpression;
import com.syvilia.base.expressions.expressions.WhileExpression;
import com.syvilia.base.expressions.serializer.ExpressionsSemanticSequencer;
import com.syvilia.base.types.Annotation;
import com.syvilia.base.types.AnnotationType;
import com.syvilia.base.types.Argument;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Constructor;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.EnumerationType;
import com.syvilia.base.types.Enumerator;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.Part;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Reaction;
import com.syvilia.base.types.TypeAlias;
import com.syvilia.base.types.TypeParameter;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.base.types.UnitSpecifier;
import com.syvilia.slang.expressions.AssertExpression;
import com.syvilia.slang.expressions.ListLiteral;
import com.syvilia.slang.expressions.SlangExpressionsPackage;
import com.syvilia.slang.services.SlangGrammarAccess;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.xtext.Action;
import org.eclipse.xtext.ParserRule;
import org.eclipse.xtext.serializer.ISerializationContext;
import org.eclipse.xtext.serializer.acceptor.SequenceFeeder;
import org.eclipse.xtext.serializer.sequencer.ITransientValueService.ValueTransient;

public abstract class AbstractSlangSemanticSequencer extends ExpressionsSemanticSequencer {

	/**
	 * Grammar access for the Slang language, injected by Guice. It supplies every rule and action
	 * that sequence compares against, and every grammar element the feeder-based methods pass to
	 * accept. Since the comparisons use ==, they only match when the context was built from this
	 * same grammar model.
	 */
	@Inject
	private SlangGrammarAccess grammarAccess;
	
	/**
	 * Dispatch is two-level: the package first, then the classifier ID inside that package. The
	 * same ID number can name different classes in different packages, as with case 0 below. An
	 * object whose package or ID has no case, or whose case ends in break because neither rule set
	 * matched, falls out of the if/else chain to the diagnostic at the end.
	 */
	public void sequence(ISerializationContext context, EObject semanticObject) {
		// The EPackage must be read from the object's EClass before switching, because classifier
		// IDs are only meaningful relative to their package.
		EPackage epackage = semanticObject.eClass().getEPackage();
		// The context carries either the parser rule being printed or the assigned action that
		// created the object as a left operand. Both are read up front because several cases test
		// one or the other.
		ParserRule rule = context.getParserRule();
		Action action = context.getAssignedAction();
		context.getEnabledBooleanParameters();
		// The three package branches are mutually exclusive. Inside each one, a switch with no
		// matching case just ends, so control still reaches the error report below instead of
		// silently printing nothing.
		if (epackage == ExpressionsPackage.eINSTANCE)
			switch (semanticObject.eClass().getClassifierID()) {
			// Each case casts to a single type and calls the matching sequence_ overload. The cast
			// is what picks the overload at compile time, so a case has to keep its cast and its
			// ID in step.
			case 12:
				sequence_AssignmentExpression(context, (AssignmentExpression) semanticObject);
				return;
			case 9:
				sequence_BinaryLiteral(context, (BinaryLiteral) semanticObject);
				return;
			case 19:
				sequence_BitwiseAndExpression(context, (BitwiseAndExpression) semanticObject);
				return;
			case 18:
				sequence_BitwiseOrExpression(context, (BitwiseOrExpression) semanticObject);
				return;
			case 17:
				sequence_BitwiseXorExpression(context, (BitwiseXorExpression) semanticObject);
				return;
			case 33:
				sequence_BlockExpression(context, (BlockExpression) semanticObject);
				return;
			case 4:
				sequence_BoolLiteral(context, (BoolLiteral) semanticObject);
				return;
			case 13:
				sequence_ConditionalExpression(context, (ConditionalExpression) semanticObject);
				return;
			case 37:
				// A DeclarationExpression is printed through the DefineSymbolExpression rule,
				// whose method feeds only its declaration.
				sequence_DefineSymbolExpression(context, (DeclarationExpression) semanticObject);
				return;
			case 6:
				sequence_DoubleLiteral(context, (DoubleLiteral) semanticObject);
				return;
			case 29:
				// An ElementReferenceExpression can be printed in two forms. This first rule set
				// covers the full expression chain: every precedence level from Expression down to
				// TypeCast, together with the actions that make the object a left operand, plus
				// PrimaryExpression, FeatureCall, ReferenceExpression and the block contexts. If a
				// new expression level is added to the grammar, its rule and operand action have
				// to be added here, or objects in that position will reach the diagnostic.
				if (rule == grammarAccess.getPrimaryExpressionRule()
						|| rule == grammarAccess.getBlockExpressionChildRule()
						|| rule == grammarAccess.getExpressionOrSymbolRule()
						|| rule == grammarAccess.getFeatureCallRule()
						|| action == grammarAccess.getFeatureCallAccess().getFeatureCallOwnerAction_1_0_0_0()
						|| action == grammarAccess.getFeatureCallAccess().getMetaCallOwnerAction_1_0_1_0()
						|| rule == grammarAccess.getElementReferenceExpressionRule()
						|| rule == grammarAccess.getReferenceExpressionRule()
						|| rule == grammarAccess.getExpressionRule()
						|| rule == grammarAccess.getAssignmentExpressionRule()
						|| action == grammarAccess.getAssignmentExpressionAccess().getAssignmentExpressionVarRefAction_1_0_0()
						|| rule == grammarAccess.getConditionalExpressionRule()
						|| action == grammarAccess.getConditionalExpressionAccess().getConditionalExpressionConditionAction_1_0_0()
						|| rule == grammarAccess.getLogicalOrExpressionRule()
						|| action == grammarAccess.getLogicalOrExpressionAccess().getLogicalOrExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalAndExpressionRule()
						|| action == grammarAccess.getLogicalAndExpressionAccess().getLogicalAndExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalNotExpressionRule()
						|| rule == grammarAccess.getBitwiseOrExpressionRule()
						|| action == grammarAccess.getBitwiseOrExpressionAccess().getBitwiseOrExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getBitwiseXorExpressionRule()
						|| action == grammarAccess.getBitwiseXorExpressionAccess().getBitwiseXorExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getBitwiseAndExpressionRule()
						|| action == grammarAccess.getBitwiseAndExpressionAccess().getBitwiseAndExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalRelationExpressionRule()
						|| action == grammarAccess.getLogicalRelationExpressionAccess().getLogicalRelationExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getShiftExpressionRule()
						|| action == grammarAccess.getShiftExpressionAccess().getShiftExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalAddSubtractExpressionRule()
						|| action == grammarAccess.getNumericalAddSubtractExpressionAccess().getNumericalAddSubtractExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalMultiplyDivideExpressionRule()
						|| action == grammarAccess.getNumericalMultiplyDivideExpressionAccess().getNumericalMultiplyDivideExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalUnaryExpressionRule()
						|| rule == grammarAccess.getPostFixUnaryExpressionRule()
						|| action == grammarAccess.getPostFixUnaryExpressionAccess().getPostFixUnaryExpressionOperandAction_1_0_0()
						|| rule == grammarAccess.getTypeCastExpressionRule()
						|| action == grammarAccess.getTypeCastExpressionAccess().getTypeCastExpressionOperandAction_1_0_0_0()
						|| rule == grammarAccess.getExpressionOrBlockExpressionRule()) {
					// Full-form printing, delegated to the generic sequencer through
					// sequence_ElementReferenceExpression.
					sequence_ElementReferenceExpression(context, (ElementReferenceExpression) semanticObject);
					return;
				}
				else if (rule == grammarAccess.getSimpleFeatureCallRule()
						|| action == grammarAccess.getSimpleFeatureCallAccess().getFeatureCallOwnerAction_1_0_0_0()
						|| action == grammarAccess.getSimpleFeatureCallAccess().getMetaCallOwnerAction_1_0_1_0()
						|| rule == grammarAccess.getSimpleElementReferenceExpressionRule()) {
					// Restricted form, used when the reference sits under SimpleFeatureCall or
					// SimpleElementReferenceExpression. One example is the event of a
					// RegularEventSpec, which is fed as a SimpleFeatureCall further down.
					sequence_SimpleElementReferenceExpression(context, (ElementReferenceExpression) semanticObject);
					return;
				}
				else break;
			case 38:
				sequence_EventRaisingExpression(context, (EventRaisingExpression) semanticObject);
				return;
			case 39:
				sequence_EventValueReferenceExpression(context, (EventValueReferenceExpression) semanticObject);
				return;
			case 27:
				// A FeatureCall uses the same full-chain rule set as the element reference above,
				// but without the ElementReferenceExpression and ReferenceExpression rules. Its
				// SimpleFeatureCall set likewise has no SimpleElementReferenceExpression entry, so
				// a FeatureCall asked for in either of those contexts breaks out to the
				// diagnostic.
				if (rule == grammarAccess.getPrimaryExpressionRule()
						|| rule == grammarAccess.getBlockExpressionChildRule()
						|| rule == grammarAccess.getExpressionOrSymbolRule()
						|| rule == grammarAccess.getFeatureCallRule()
						|| action == grammarAccess.getFeatureCallAccess().getFeatureCallOwnerAction_1_0_0_0()
						|| action == grammarAccess.getFeatureCallAccess().getMetaCallOwnerAction_1_0_1_0()
						|| rule == grammarAccess.getExpressionRule()
						|| rule == grammarAccess.getAssignmentExpressionRule()
						|| action == grammarAccess.getAssignmentExpressionAccess().getAssignmentExpressionVarRefAction_1_0_0()
						|| rule == grammarAccess.getConditionalExpressionRule()
						|| action == grammarAccess.getConditionalExpressionAccess().getConditionalExpressionConditionAction_1_0_0()
						|| rule == grammarAccess.getLogicalOrExpressionRule()
						|| action == grammarAccess.getLogicalOrExpressionAccess().getLogicalOrExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalAndExpressionRule()
						|| action == grammarAccess.getLogicalAndExpressionAccess().getLogicalAndExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalNotExpressionRule()
						|| rule == grammarAccess.getBitwiseOrExpressionRule()
						|| action == grammarAccess.getBitwiseOrExpressionAccess().getBitwiseOrExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getBitwiseXorExpressionRule()
						|| action == grammarAccess.getBitwiseXorExpressionAccess().getBitwiseXorExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getBitwiseAndExpressionRule()
						|| action == grammarAccess.getBitwiseAndExpressionAccess().getBitwiseAndExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalRelationExpressionRule()
						|| action == grammarAccess.getLogicalRelationExpressionAccess().getLogicalRelationExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getShiftExpressionRule()
						|| action == grammarAccess.getShiftExpressionAccess().getShiftExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalAddSubtractExpressionRule()
						|| action == grammarAccess.getNumericalAddSubtractExpressionAccess().getNumericalAddSubtractExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalMultiplyDivideExpressionRule()
						|| action == grammarAccess.getNumericalMultiplyDivideExpressionAccess().getNumericalMultiplyDivideExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalUnaryExpressionRule()
						|| rule == grammarAccess.getPostFixUnaryExpressionRule()
						|| action == grammarAccess.getPostFixUnaryExpressionAccess().getPostFixUnaryExpressionOperandAction_1_0_0()
						|| rule == grammarAccess.getTypeCastExpressionRule()
						|| action == grammarAccess.getTypeCastExpressionAccess().getTypeCastExpressionOperandAction_1_0_0_0()
						|| rule == grammarAccess.getExpressionOrBlockExpressionRule()) {
					sequence_FeatureCall(context, (FeatureCall) semanticObject);
					return;
				}
				else if (rule == grammarAccess.getSimpleFeatureCallRule()
						|| action == grammarAccess.getSimpleFeatureCallAccess().getFeatureCallOwnerAction_1_0_0_0()
						|| action == grammarAccess.getSimpleFeatureCallAccess().getMetaCallOwnerAction_1_0_1_0()) {
					// Inside a SimpleFeatureCall, a nested call is itself printed in the simple
					// form. That keeps a chain such as a.b.c within the restricted syntax all the
					// way down.
					sequence_SimpleFeatureCall(context, (FeatureCall) semanticObject);
					return;
				}
				else break;
			case 28:
				// A MetaCall is checked against exactly the same rule and action lists as
				// FeatureCall. It reuses the sequence_FeatureCall and sequence_SimpleFeatureCall
				// names, and the MetaCall cast picks the separate overloads.
				if (rule == grammarAccess.getPrimaryExpressionRule()
						|| rule == grammarAccess.getBlockExpressionChildRule()
						|| rule == grammarAccess.getExpressionOrSymbolRule()
						|| rule == grammarAccess.getFeatureCallRule()
						|| action == grammarAccess.getFeatureCallAccess().getFeatureCallOwnerAction_1_0_0_0()
						|| action == grammarAccess.getFeatureCallAccess().getMetaCallOwnerAction_1_0_1_0()
						|| rule == grammarAccess.getExpressionRule()
						|| rule == grammarAccess.getAssignmentExpressionRule()
						|| action == grammarAccess.getAssignmentExpressionAccess().getAssignmentExpressionVarRefAction_1_0_0()
						|| rule == grammarAccess.getConditionalExpressionRule()
						|| action == grammarAccess.getConditionalExpressionAccess().getConditionalExpressionConditionAction_1_0_0()
						|| rule == grammarAccess.getLogicalOrExpressionRule()
						|| action == grammarAccess.getLogicalOrExpressionAccess().getLogicalOrExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalAndExpressionRule()
						|| action == grammarAccess.getLogicalAndExpressionAccess().getLogicalAndExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalNotExpressionRule()
						|| rule == grammarAccess.getBitwiseOrExpressionRule()
						|| action == grammarAccess.getBitwiseOrExpressionAccess().getBitwiseOrExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getBitwiseXorExpressionRule()
						|| action == grammarAccess.getBitwiseXorExpressionAccess().getBitwiseXorExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getBitwiseAndExpressionRule()
						|| action == grammarAccess.getBitwiseAndExpressionAccess().getBitwiseAndExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getLogicalRelationExpressionRule()
						|| action == grammarAccess.getLogicalRelationExpressionAccess().getLogicalRelationExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getShiftExpressionRule()
						|| action == grammarAccess.getShiftExpressionAccess().getShiftExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalAddSubtractExpressionRule()
						|| action == grammarAccess.getNumericalAddSubtractExpressionAccess().getNumericalAddSubtractExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalMultiplyDivideExpressionRule()
						|| action == grammarAccess.getNumericalMultiplyDivideExpressionAccess().getNumericalMultiplyDivideExpressionLeftOperandAction_1_0_0()
						|| rule == grammarAccess.getNumericalUnaryExpressionRule()
						|| rule == grammarAccess.getPostFixUnaryExpressionRule()
						|| action == grammarAccess.getPostFixUnaryExpressionAccess().getPostFixUnaryExpressionOperandAction_1_0_0()
						|| rule == grammarAccess.getTypeCastExpressionRule()
						|| action == grammarAccess.getTypeCastExpressionAccess().getTypeCastExpressionOperandAction_1_0_0_0()
						|| rule == grammarAccess.getExpressionOrBlockExpressionRule()) {
					sequence_FeatureCall(context, (MetaCall) semanticObject);
					return;
				}
				else if (rule == grammarAccess.getSimpleFeatureCallRule()
						|| action == grammarAccess.getSimpleFeatureCallAccess().getFeatureCallOwnerAction_1_0_0_0()
						|| action == grammarAccess.getSimpleFeatureCallAccess().getMetaCallOwnerAction_1_0_1_0()) {
					sequence_SimpleFeatureCall(context, (MetaCall) semanticObject);
					return;
				}
				else break;
			case 7:
				sequence_FloatLiteral(context, (FloatLiteral) semanticObject);
				return;
			case 49:
				sequence_ForExpression(context, (ForExpression) semanticObject);
				return;
			case 45:
				sequence_Guard(context, (Guard) semanticObject);
				return;
			case 8:
				sequence_HexLiteral(context, (HexLiteral) semanticObject);
				return;
			case 34:
				sequence_IfExpression(context, (IfExpression) semanticObject);
				return;
			case 5:
				sequence_IntLiteral(context, (IntLiteral) semanticObject);
				return;
			case 15:
				sequence_LogicalAndExpression(context, (LogicalAndExpression) semanticObject);
				return;
			case 16:
				sequence_LogicalNotExpression(context, (LogicalNotExpression) semanticObject);
				return;
			case 14:
				sequence_LogicalOrExpression(context, (LogicalOrExpression) semanticObject);
				return;
			case 20:
				sequence_LogicalRelationExpression(context, (LogicalRelationExpression) semanticObject);
				return;
			case 11:
				sequence_NullLiteral(context, (NullLiteral) semanticObject);
				return;
			case 22:
				sequence_NumericalAddSubtractExpression(context, (NumericalAddSubtractExpression) semanticObject);
				return;
			case 23:
				sequence_NumericalMultiplyDivideExpression(context, (NumericalMultiplyDivideExpression) semanticObject);
				return;
			case 24:
				sequence_NumericalUnaryExpression(context, (NumericalUnaryExpression) semanticObject);
				return;
			case 30:
				sequence_ParenthesizedExpression(context, (ParenthesizedExpression) semanticObject);
				return;
			case 25:
				sequence_PostFixUnaryExpression(context, (PostFixUnaryExpression) semanticObject);
				return;
			case 26:
				sequence_PrimitiveValueExpression(context, (PrimitiveValueExpression) semanticObject);
				return;
			case 41:
				sequence_ReactionEffect(context, (ReactionEffect) semanticObject);
				return;
			case 40:
				sequence_ReactionTrigger(context, (ReactionTrigger) semanticObject);
				return;
			case 43:
				sequence_RegularEventSpec(context, (RegularEventSpec) semanticObject);
				return;
			case 32:
				sequence_ReturnExpression(context, (ReturnExpression) semanticObject);
				return;
			case 21:
				sequence_ShiftExpression(context, (ShiftExpression) semanticObject);
				return;
			case 10:
				sequence_StringLiteral(context, (StringLiteral) semanticObject);
				return;
			case 36:
				sequence_SwitchCase(context, (SwitchCase) semanticObject);
				return;
			case 35:
				sequence_SwitchExpression(context, (SwitchExpression) semanticObject);
				return;
			case 46:
				sequence_ThisExpression(context, (ThisExpression) semanticObject);
				return;
			case 44:
				sequence_TimeEventSpec(context, (TimeEventSpec) semanticObject);
				return;
			case 31:
				sequence_TypeCastExpression(context, (TypeCastExpression) semanticObject);
				return;
			case 48:
				sequence_WhileExpression(context, (WhileExpression) semanticObject);
				return;
			}
		else if (epackage == SlangExpressionsPackage.eINSTANCE)
			switch (semanticObject.eClass().getClassifierID()) {
			// The Slang-specific expression package has only two cases here, for AssertExpression
			// and ListLiteral. Any other class from it goes to the diagnostic.
			case 1:
				sequence_AssertExpression(context, (AssertExpression) semanticObject);
				return;
			case 0:
				sequence_ListLiteral(context, (ListLiteral) semanticObject);
				return;
			}
		else if (epackage == TypesPackage.eINSTANCE)
			switch (semanticObject.eClass().getClassifierID()) {
			// The types package maps most declaration kinds to sequence_Declaration overloads,
			// because they are printed as alternatives of the single Declaration rule.
			case 22:
				sequence_Annotation(context, (Annotation) semanticObject);
				return;
			case 25:
				sequence_Declaration(context, (AnnotationType) semanticObject);
				return;
			case 29:
				sequence_Argument(context, (Argument) semanticObject);
				return;
			case 16:
				sequence_Declaration(context, (ComplexType) semanticObject);
				return;
			case 4:
				sequence_Declaration(context, (Constructor) semanticObject);
				return;
			case 2:
				// The base Declaration type is printed generically. The long method name lists
				// every alternative of the Declaration rule, together with the grammar positions
				// of its annotation-info actions.
				sequence_Declaration_AnnotationType_2_7_0_ComplexType_2_6_0_Constructor_2_4_0_EnumerationType_2_8_0_Event_2_2_0_Operation_2_3_0_Part_2_1_0_Property_2_0_0_Reaction_2_9_0_TypeAlias_2_5_0(context, (Declaration) semanticObject);
				return;
			case 14:
				sequence_Declaration(context, (EnumerationType) semanticObject);
				return;
			case 17:
				sequence_Enumerator(context, (Enumerator) semanticObject);
				return;
			case 13:
				sequence_Declaration(context, (Event) semanticObject);
				return;
			case 3:
				sequence_Declaration(context, (Operation) semanticObject);
				return;
			case 0:
				// Written fully qualified, since the simple name Package is not imported here and
				// would otherwise resolve to java.lang.Package.
				sequence_Package(context, (com.syvilia.base.types.Package) semanticObject);
				return;
			case 10:
				// A Parameter is printed by the Parameter rule when that rule is asked for
				// directly. When the object came from the annotation-info action inside that rule,
				// the variant method for that action is used instead.
				if (rule == grammarAccess.getParameterRule()) {
					sequence_Parameter(context, (Parameter) semanticObject);
					return;
				}
				else if (action == grammarAccess.getParameterAccess().getParameterAnnotationInfoAction_2()) {
					sequence_Parameter_Parameter_2(context, (Parameter) semanticObject);
					return;
				}
				else break;
			case 6:
				sequence_Declaration(context, (Part) semanticObject);
				return;
			case 5:
				// A Property is printed as a Declaration alternative when the context rule is
				// Declaration. When a rule asks for Property directly, for example the declaration
				// of a DefineSymbolExpression, the Property rule is used. Any other context breaks
				// out.
				if (rule == grammarAccess.getDeclarationRule()) {
					sequence_Declaration(context, (Property) semanticObject);
					return;
				}
				else if (rule == grammarAccess.getPropertyRule()) {
					sequence_Property(context, (Property) semanticObject);
					return;
				}
				else break;
			case 7:
				sequence_Declaration(context, (Reaction) semanticObject);
				return;
			case 21:
				sequence_Declaration(context, (TypeAlias) semanticObject);
				return;
			case 18:
				sequence_TypeParameter(context, (TypeParameter) semanticObject);
				return;
			case 12:
				sequence_TypeSpecifier(context, (TypeSpecifier) semanticObject);
				return;
			case 31:
				sequence_UnitSpecifier(context, (UnitSpecifier) semanticObject);
				return;
			}
		// This is reached for an unknown package, an unmatched classifier ID, or a case that broke
		// out. When no error acceptor is set, the object is skipped without any report.
		if (errorAcceptor != null)
			errorAcceptor.accept(diagnosticProvider.createInvalidContextOrTypeDiagnostic(semanticObject, context));
	}
	
	/**
	 * Generic path: the genericSequencer works out the order of the features from the grammar
	 * constraint for this context. This method checks no feature for transience itself.
	 */
	protected void sequence_Annotation(ISerializationContext context, Annotation semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     condition=Expression
	 */
	protected void sequence_AssertExpression(ISerializationContext context, AssertExpression semanticObject) {
		// The transience checks run only when someone is listening for errors. Without an
		// acceptor, the feeder below still runs, with whatever the getters return.
		if (errorAcceptor != null) {
			// ValueTransient.YES means the value would not be written, yet the constraint requires
			// the condition. It is reported as a missing value, and serialization then continues
			// anyway.
			if (transientValues.isValueTransient(semanticObject, SlangExpressionsPackage.Literals.ASSERT_EXPRESSION__CONDITION) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, SlangExpressionsPackage.Literals.ASSERT_EXPRESSION__CONDITION));
		}
		// The feeder is bound to this context and object. Its accept calls must follow the order
		// in which the elements appear in the rule, which is why each grammar element accessor
		// carries its position suffix.
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The condition expression goes in as a call to the Expression rule, so it is sequenced
		// recursively through the entry method with that rule as its context.
		feeder.accept(grammarAccess.getAssertExpressionAccess().getConditionExpressionParserRuleCall_2_0(), semanticObject.getCondition());
		// finish closes the sequence, and no further accept calls may follow it.
		feeder.finish();
	}
	
	
	/**
	 * Block expressions are left entirely to the generic sequencer. Their child expressions are
	 * sequenced later under the BlockExpressionChild rule that the dispatch tests for.
	 */
	protected void sequence_BlockExpression(ISerializationContext context, BlockExpression semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * AnnotationType, ComplexType, Constructor, EnumerationType, Event, Operation, Part and
	 * Property, printed as Declaration alternatives, all follow this same generic pattern. Only
	 * Reaction and TypeAlias use fixed feeders.
	 */
	protected void sequence_Declaration(ISerializationContext context, AnnotationType semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Generic sequencing for an object whose exact class is Declaration itself; it is reached from
	 * case 2 of the types package.
	 */
	protected void sequence_Declaration_AnnotationType_2_7_0_ComplexType_2_6_0_Constructor_2_4_0_EnumerationType_2_8_0_Event_2_2_0_Operation_2_3_0_Part_2_1_0_Property_2_0_0_Reaction_2_9_0_TypeAlias_2_5_0(ISerializationContext context, Declaration semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_Declaration(ISerializationContext context, ComplexType semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_Declaration(ISerializationContext context, Constructor semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_Declaration(ISerializationContext context, EnumerationType semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_Declaration(ISerializationContext context, Event semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_Declaration(ISerializationContext context, Operation semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_Declaration(ISerializationContext context, Part semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * This overload covers a Property in a Declaration context. sequence_Property further down
	 * covers the same class when the Property rule is asked for directly.
	 */
	protected void sequence_Declaration(ISerializationContext context, Property semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * A Reaction in a Declaration context has exactly three required features: annotation info,
	 * trigger and effect. Because of that it is fed directly, with no generic sequencer.
	 */
	protected void sequence_Declaration(ISerializationContext context, Reaction semanticObject) {
		// Each of the three features is checked on its own, so a Reaction missing both trigger and
		// effect produces two separate missing-value diagnostics.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, TypesPackage.Literals.ANNOTATABLE_ELEMENT__ANNOTATION_INFO) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, TypesPackage.Literals.ANNOTATABLE_ELEMENT__ANNOTATION_INFO));
			if (transientValues.isValueTransient(semanticObject, TypesPackage.Literals.REACTION__TRIGGER) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, TypesPackage.Literals.REACTION__TRIGGER));
			if (transientValues.isValueTransient(semanticObject, TypesPackage.Literals.REACTION__EFFECT) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, TypesPackage.Literals.REACTION__EFFECT));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The annotation info is fed against the grammar action at alternative position 2_9_0
		// rather than against a rule call. Its position comes first among the three, ahead of
		// trigger (2_9_1_0) and effect (2_9_3_0), so the accept calls have to stay in that order.
		feeder.accept(grammarAccess.getDeclarationAccess().getReactionAnnotationInfoAction_2_9_0(), semanticObject.getAnnotationInfo());
		feeder.accept(grammarAccess.getDeclarationAccess().getTriggerReactionTriggerParserRuleCall_2_9_1_0(), semanticObject.getTrigger());
		// The effect element sits at 2_9_3_0, so the step between the trigger and the effect
		// carries no feature value and is handled by the feeder from the grammar.
		feeder.accept(grammarAccess.getDeclarationAccess().getEffectReactionEffectParserRuleCall_2_9_3_0(), semanticObject.getEffect());
		feeder.finish();
	}
	
	
	/**
	 * A TypeAlias declaration feeds annotation info, name and type specifier, the same pattern as
	 * Reaction at alternative 2_5.
	 */
	protected void sequence_Declaration(ISerializationContext context, TypeAlias semanticObject) {
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, TypesPackage.Literals.ANNOTATABLE_ELEMENT__ANNOTATION_INFO) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, TypesPackage.Literals.ANNOTATABLE_ELEMENT__ANNOTATION_INFO));
			// The name feature is defined on NamedElement in the base package, so the check uses
			// that package's literal and not one from the types package.
			if (transientValues.isValueTransient(semanticObject, BasePackage.Literals.NAMED_ELEMENT__NAME) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, BasePackage.Literals.NAMED_ELEMENT__NAME));
			if (transientValues.isValueTransient(semanticObject, TypesPackage.Literals.TYPED_ELEMENT__TYPE_SPECIFIER) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, TypesPackage.Literals.TYPED_ELEMENT__TYPE_SPECIFIER));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		feeder.accept(grammarAccess.getDeclarationAccess().getTypeAliasAnnotationInfoAction_2_5_0(), semanticObject.getAnnotationInfo());
		// The name is fed through the ID terminal call, so its string goes through the ID value
		// converter when printed.
		feeder.accept(grammarAccess.getDeclarationAccess().getNameIDTerminalRuleCall_2_5_2_0(), semanticObject.getName());
		feeder.accept(grammarAccess.getDeclarationAccess().getTypeSpecifierTypeSpecifierParserRuleCall_2_5_4_0(), semanticObject.getTypeSpecifier());
		feeder.finish();
	}
	
	
	/**
	 * Constraint:
	 *     declaration=Property
	 */
	protected void sequence_DefineSymbolExpression(ISerializationContext context, DeclarationExpression semanticObject) {
		// The only required feature is the declaration. Its absence is reported against the
		// DeclarationExpression literal, even though the rule is named DefineSymbolExpression.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.DECLARATION_EXPRESSION__DECLARATION) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.DECLARATION_EXPRESSION__DECLARATION));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The declaration is fed as a call to the Property rule. That is the context under which
		// the Property case above picks sequence_Property and not the Declaration form.
		feeder.accept(grammarAccess.getDefineSymbolExpressionAccess().getDeclarationPropertyParserRuleCall_1_0(), semanticObject.getDeclaration());
		feeder.finish();
	}
	
	
	/**
	 * The full-form element reference is printed generically, with no required-feature checks of
	 * its own.
	 */
	protected void sequence_ElementReferenceExpression(ISerializationContext context, ElementReferenceExpression semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     name=ID
	 */
	protected void sequence_Enumerator(ISerializationContext context, Enumerator semanticObject) {
		// An enumerator needs only its name, which is checked and then fed as an ID terminal.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, BasePackage.Literals.NAMED_ELEMENT__NAME) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, BasePackage.Literals.NAMED_ELEMENT__NAME));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		feeder.accept(grammarAccess.getEnumeratorAccess().getNameIDTerminalRuleCall_0(), semanticObject.getName());
		feeder.finish();
	}
	
	
	/**
	 * FeatureCall and MetaCall in full-chain contexts share this method name. Both delegate to the
	 * generic sequencer, so the owner reached through the FeatureCall owner actions is sequenced
	 * in that context.
	 */
	protected void sequence_FeatureCall(ISerializationContext context, FeatureCall semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	protected void sequence_FeatureCall(ISerializationContext context, MetaCall semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * For loops are printed generically, while while-loops get an explicit feeder below.
	 */
	protected void sequence_ForExpression(ISerializationContext context, ForExpression semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     expression=Expression
	 */
	protected void sequence_Guard(ISerializationContext context, Guard semanticObject) {
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.GUARD__EXPRESSION) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.GUARD__EXPRESSION));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		feeder.accept(grammarAccess.getGuardAccess().getExpressionExpressionParserRuleCall_1_0(), semanticObject.getExpression());
		feeder.finish();
	}
	
	
	/**
	 * If expressions are printed generically, with no required-feature checks in this class.
	 */
	protected void sequence_IfExpression(ISerializationContext context, IfExpression semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Slang list literals are printed generically, whatever the number of their elements.
	 */
	protected void sequence_ListLiteral(ISerializationContext context, ListLiteral semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * The package root object is printed generically.
	 */
	protected void sequence_Package(ISerializationContext context, com.syvilia.base.types.Package semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * The Parameter rule is used when it is asked for directly by context.
	 */
	protected void sequence_Parameter(ISerializationContext context, Parameter semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * This variant serves a Parameter reached through the annotation-info action at position 2 of
	 * the Parameter rule.
	 */
	protected void sequence_Parameter_Parameter_2(ISerializationContext context, Parameter semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * A Property is printed here for a context that asks directly for the Property rule, such as
	 * the declaration of DefineSymbolExpression.
	 */
	protected void sequence_Property(ISerializationContext context, Property semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reaction effects are printed generically. They are reached when a Reaction declaration feeds
	 * its effect.
	 */
	protected void sequence_ReactionEffect(ISerializationContext context, ReactionEffect semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reaction triggers are printed generically. They are reached when a Reaction declaration
	 * feeds its trigger.
	 */
	protected void sequence_ReactionTrigger(ISerializationContext context, ReactionTrigger semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     event=SimpleFeatureCall
	 */
	protected void sequence_RegularEventSpec(ISerializationContext context, RegularEventSpec semanticObject) {
		// A regular event spec has a single required feature, the event.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.REGULAR_EVENT_SPEC__EVENT) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.REGULAR_EVENT_SPEC__EVENT));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The event goes in through the SimpleFeatureCall rule. That is why the dispatch above
		// routes element references, feature calls and meta calls in that context to their simple
		// forms.
		feeder.accept(grammarAccess.getRegularEventSpecAccess().getEventSimpleFeatureCallParserRuleCall_1_0(), semanticObject.getEvent());
		feeder.finish();
	}
	
	
	/**
	 * The restricted element reference form, chosen for SimpleFeatureCall contexts, is printed
	 * generically.
	 */
	protected void sequence_SimpleElementReferenceExpression(ISerializationContext context, ElementReferenceExpression semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * A FeatureCall inside a SimpleFeatureCall context is printed generically in the restricted
	 * form.
	 */
	protected void sequence_SimpleFeatureCall(ISerializationContext context, FeatureCall semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * A MetaCall inside a SimpleFeatureCall context is printed generically in the restricted form.
	 */
	protected void sequence_SimpleFeatureCall(ISerializationContext context, MetaCall semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * A this-expression is printed generically.
	 */
	protected void sequence_ThisExpression(ISerializationContext context, ThisExpression semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     (type=TimeEventTypeEnum value=ConditionalExpression unit=TimeUnitEnum)
	 */
	protected void sequence_TimeEventSpec(ISerializationContext context, TimeEventSpec semanticObject) {
		// All three features are required: type, value and unit. Each is reported separately when
		// transient, and then all three are fed in grammar order.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.TIME_EVENT_SPEC__TYPE) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.TIME_EVENT_SPEC__TYPE));
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.TIME_EVENT_SPEC__VALUE) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.TIME_EVENT_SPEC__VALUE));
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.TIME_EVENT_SPEC__UNIT) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.TIME_EVENT_SPEC__UNIT));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The type and the unit go through enum rule calls, so what gets printed is the literal's
		// text in that enum rule. The value between them goes through ConditionalExpression, so it
		// is sequenced recursively in that context.
		feeder.accept(grammarAccess.getTimeEventSpecAccess().getTypeTimeEventTypeEnumRuleCall_0_0(), semanticObject.getType());
		feeder.accept(grammarAccess.getTimeEventSpecAccess().getValueConditionalExpressionParserRuleCall_1_0(), semanticObject.getValue());
		feeder.accept(grammarAccess.getTimeEventSpecAccess().getUnitTimeUnitEnumRuleCall_2_0(), semanticObject.getUnit());
		feeder.finish();
	}
	
	
	/**
	 * Constraint:
	 *     name=ID
	 */
	protected void sequence_TypeParameter(ISerializationContext context, TypeParameter semanticObject) {
		// A type parameter needs only its name, which is checked against the NamedElement literal
		// from the base package.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, BasePackage.Literals.NAMED_ELEMENT__NAME) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, BasePackage.Literals.NAMED_ELEMENT__NAME));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The name is printed through the ID terminal rule at position 0 of TypeParameter.
		feeder.accept(grammarAccess.getTypeParameterAccess().getNameIDTerminalRuleCall_0(), semanticObject.getName());
		feeder.finish();
	}
	
	
	/**
	 * Constraint:
	 *     (condition=Expression body=ExpressionOrBlockExpression)
	 */
	protected void sequence_WhileExpression(ISerializationContext context, WhileExpression semanticObject) {
		// The condition and body features belong to LoopExpression, so the checks use those
		// inherited literals and not ones specific to WhileExpression.
		if (errorAcceptor != null) {
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.LOOP_EXPRESSION__CONDITION) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.LOOP_EXPRESSION__CONDITION));
			if (transientValues.isValueTransient(semanticObject, ExpressionsPackage.Literals.LOOP_EXPRESSION__BODY) == ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, ExpressionsPackage.Literals.LOOP_EXPRESSION__BODY));
		}
		SequenceFeeder feeder = createSequencerFeeder(context, semanticObject);
		// The condition is fed before the body, in line with their grammar positions 3_0 and 5_0.
		// The body goes through ExpressionOrBlockExpression, which is one of the rules the
		// dispatch accepts for full-form references and calls.
		feeder.accept(grammarAccess.getWhileExpressionAccess().getConditionExpressionParserRuleCall_3_0(), semanticObject.getCondition());
		feeder.accept(grammarAccess.getWhileExpressionAccess().getBodyExpressionOrBlockExpressionParserRuleCall_5_0(), semanticObject.getBody());
		// Closing the feeder ends the while-expression's sequence once both required features have
		// been pushed.
		feeder.finish();
	}
	
}

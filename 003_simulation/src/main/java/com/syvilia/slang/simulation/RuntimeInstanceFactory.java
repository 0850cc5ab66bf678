/*
 * Turns model declarations into runtime slots for the simulator. createInstanceMember hands off to
 * doCreateInstanceMember, which picks a _doCreateInstanceMember overload from the runtime classes
 * of the declaration and its parent. The property and event overloads infer a type and pass it to
 * createInstanceMemberByType, which picks a _createInstanceMemberByType overload from the
 * declaration and that type. The result is a variable, a reference slot, an event or a reference
 * event, each named, typed and, where a value applies, set to the type's default. Reactions,
 * operations, complex types and enumerations in a package yield null, and add links a finished
 * slot into a composite and derives its qualified name.
 */
package com.syvilia.slang.simulation;

import com.google.inject.Inject;
import com.syvilia.base.expressions.interpreter.base.InterpreterException;
import com.syvilia.base.expressions.interpreter.base.ValueSemantics;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Direction;
import com.syvilia.base.types.EnumerationType;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Reaction;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.typesystem.ITypeValueProvider;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionEvent;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ExecutionVariable;
import com.syvilia.sct.model.sruntime.ReferenceExecutionEvent;
import com.syvilia.sct.model.sruntime.ReferenceSlot;
import com.syvilia.sct.model.sruntime.SRuntimeFactory;

import java.util.Arrays;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("restriction")
public class RuntimeInstanceFactory {

	/**
	 * Shared EMF factory that creates every slot this class returns; it is assigned at
	 * construction rather than injected.
	 */
	@Extension
	protected SRuntimeFactory runtimeFactory = SRuntimeFactory.eINSTANCE;
	/**
	 * Infers declaration and payload types; the inferred type drives the type dispatch, so a null
	 * result changes which overload runs.
	 */
	@Inject @Extension
	protected ITypeSystemInferrer _iTypeSystemInferrer;
	/**
	 * Supplies the raw default for a type, which defaultValue then converts with _valueSemantics.
	 */
	@Inject
	protected ITypeValueProvider typeValueProvider;
	@Extension @Inject
	protected ValueSemantics _valueSemantics;
	@Extension @Inject
	protected SlangPackageHelper _slangPackageHelper;
	
	/**
	 * The returned slot has no qualified name yet; add sets it when the slot is placed into a
	 * composite.
	 */
	public ExecutionSlot createInstanceMember(Declaration it, EObject parent) {
		return doCreateInstanceMember(it, parent);
	}
	
	/**
	 * Fallback for any non-null declaration with an EObject parent that matches no more specific
	 * pair; it always fails with an InterpreterException naming both classes.
	 */
	protected ExecutionSlot _doCreateInstanceMember(Declaration it, EObject parent) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Don\'t know how to create new instance of type ");
		String _name = it.getClass().getName();
		_builder.append(_name);
		_builder.append(" in ");
		String _name_1 = parent.getClass().getName();
		_builder.append(_name_1);
		_builder.append("! ");
		throw new InterpreterException(_builder.toString());
	}

	/**
	 * The slot kind follows the type inferred for the property, so a property typed by a complex
	 * type gets a reference slot and any other type gets a variable.
	 */
	protected ExecutionSlot _doCreateInstanceMember(Property prop, EObject parent) {
		return createInstanceMemberByType(prop, _iTypeSystemInferrer.infer(prop).getType(), parent);
	}
	
	/**
	 * Chosen for a property inside a ComplexType because the dispatcher tests this pair before the
	 * general EObject one; the body is the same.
	 */
	protected ExecutionSlot _doCreateInstanceMember(Property prop, ComplexType parent) {
		return createInstanceMemberByType(prop, _iTypeSystemInferrer.infer(prop).getType(), parent);
	}

	/**
	 * A missing declared type skips inference and leaves type null, which sends the event to the
	 * Void overload so it gets no value.
	 */
	protected ExecutionSlot _doCreateInstanceMember(Event event, EObject parent) {
		Type _type = event.getType();
		ITypeSystemInferrer.InferenceResult _infer = null;
		if (_type!=null) {
			_infer=_iTypeSystemInferrer.infer(_type);
		}
		Type type = null;
		if (_infer != null) {
			type = _infer.getType();
		}
		return createInstanceMemberByType(event, type, parent);
	}

	/**
	 * Reactions, operations, complex types and enumerations in a package produce no slot, so
	 * callers receive null and must handle it.
	 */
	protected ExecutionSlot _doCreateInstanceMember(Reaction reaction, EObject parent) {
		return null;
	}
	
	protected ExecutionSlot _doCreateInstanceMember(Operation op, EObject parent) {
		return null;
	}

	protected ExecutionSlot _doCreateInstanceMember(EnumerationType type, com.syvilia.base.types.Package parent) {
		return null;
	}

	/**
	 * Complex type declarations yield no slot themselves; only properties or events typed by them
	 * get slots.
	 */
	protected ExecutionSlot _doCreateInstanceMember(ComplexType type, EObject parent) {
		return null;
	}
	
	/**
	 * Type dispatch fallback: a declaration that is neither a Property nor an Event, paired with a
	 * non-null type, fails here with an InterpreterException.
	 */
	protected ExecutionSlot _createInstanceMemberByType(Declaration decl, Type type, EObject parent) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Don\'t know how to create new instance of type ");
		String _name = type.getClass().getName();
		_builder.append(_name);
		_builder.append(" for ");
		String _name_1 = decl.getClass().getName();
		_builder.append(_name_1);
		_builder.append(" in ");
		String _name_2 = parent.getClass().getName();
		_builder.append(_name_2);
		_builder.append("! ");
		throw new InterpreterException(_builder.toString());
	}

	/**
	 * Builds a plain variable named after the property, typed with the inferred type and holding
	 * that type's default value. It is writable unless the property is const, so a const int
	 * property gets writable false.
	 */
	protected ExecutionSlot _createInstanceMemberByType(final Property prop, final Type type, final EObject parent) {
		ExecutionVariable _createExecutionVariable = runtimeFactory.createExecutionVariable();
		final Procedures.Procedure1<ExecutionVariable> _function = new Procedures.Procedure1<ExecutionVariable>() {
			public void apply(final ExecutionVariable v) {
				v.setName(prop.getName());
				v.setType(type);
				Object _value = null;
				Type _type = v.getType();
				// The dispatcher only calls this overload with a non-null type, but the guard
				// still keeps defaultValue from being asked about null.
				if (_type!=null) {
					_value=RuntimeInstanceFactory.this.defaultValue(_type);
				}
				v.setValue(_value);
				boolean _isConst = prop.isConst();
				boolean _not = (!_isConst);
				v.setWritable(_not);
			}
		};
		// operator_doubleArrow applies the procedure to the new object and returns that same
		// object.
		return ObjectExtensions.<ExecutionVariable>operator_doubleArrow(_createExecutionVariable, _function);
	}

	/**
	 * A complex-typed property holds a reference rather than a value, so the slot starts with a
	 * null reference and no default.
	 */
	protected ExecutionSlot _createInstanceMemberByType(final Property prop, final ComplexType type, final EObject parent) {
		ReferenceSlot _createReferenceSlot = runtimeFactory.createReferenceSlot();
		final Procedures.Procedure1<ReferenceSlot> _function = new Procedures.Procedure1<ReferenceSlot>() {
			public void apply(final ReferenceSlot s) {
				s.setName(prop.getName());
				s.setType(type);
				boolean _isConst = prop.isConst();
				boolean _not = (!_isConst);
				s.setWritable(_not);
				s.setReference(null);
			}
		};
		return ObjectExtensions.<ReferenceSlot>operator_doubleArrow(_createReferenceSlot, _function);
	}
	
	/**
	 * For an event with a known non-complex payload type, the slot takes the event's declared
	 * type, while the default value comes from the inferred type passed in.
	 */
	protected ExecutionSlot _createInstanceMemberByType(final Event event, final Type type, final EObject parent) {
		ExecutionEvent _createExecutionEvent = runtimeFactory.createExecutionEvent();
		final Procedures.Procedure1<ExecutionEvent> _function = new Procedures.Procedure1<ExecutionEvent>() {
			public void apply(final ExecutionEvent it) {
				it.setName(event.getName());
				it.setType(event.getType());
				Object _defaultValue = RuntimeInstanceFactory.this.defaultValue(type);
				it.setValue(_defaultValue);
				// Copies the direction by integer value: Direction.get looks up the literal whose
				// value equals the event's direction value.
				int _value = event.getDirection().getValue();
				Direction _get = Direction.get(_value);
				it.setDirection(_get);
			}
		};
		return ObjectExtensions.<ExecutionEvent>operator_doubleArrow(_createExecutionEvent, _function);
	}
	
	// Events without an inferable payload type get no value
	protected ExecutionSlot _createInstanceMemberByType(final Event event, final Void type, final EObject parent) {
		ExecutionEvent _createExecutionEvent = runtimeFactory.createExecutionEvent();
		final Procedures.Procedure1<ExecutionEvent> _function = new Procedures.Procedure1<ExecutionEvent>() {
			public void apply(final ExecutionEvent it) {
				it.setName(event.getName());
				it.setType(event.getType());
				int _value = event.getDirection().getValue();
				Direction _get = Direction.get(_value);
				it.setDirection(_get);
			}
		};
		return ObjectExtensions.<ExecutionEvent>operator_doubleArrow(_createExecutionEvent, _function);
	}
	
	/**
	 * Complex payloads are carried only by reference. Types from a .slang resource and state
	 * machines give a ReferenceExecutionEvent with a null reference, while any other complex type
	 * throws an InterpreterException naming the type class and the event.
	 */
	protected ExecutionSlot _createInstanceMemberByType(final Event event, final ComplexType type, final EObject parent) {
		ReferenceExecutionEvent result = null;
		boolean _isReferenceType = this.isReferenceType(type);
		if (_isReferenceType) {
			ReferenceExecutionEvent _createReferenceExecutionEvent = runtimeFactory.createReferenceExecutionEvent();
			final Procedures.Procedure1<ReferenceExecutionEvent> _function = new Procedures.Procedure1<ReferenceExecutionEvent>() {
				public void apply(final ReferenceExecutionEvent it) {
					it.setName(event.getName());
					it.setType(type);
					int _value = event.getDirection().getValue();
					Direction _get = Direction.get(_value);
					it.setDirection(_get);
					it.setReference(null);
				}
			};
			result = ObjectExtensions.<ReferenceExecutionEvent>operator_doubleArrow(_createReferenceExecutionEvent, _function);
		} else {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("Currently do not support event payload by value for complex payload types ");
			String _name = type.getClass().getName();
			_builder.append(_name);
			_builder.append(" for event ");
			String _name_1 = event.getName();
			_builder.append(_name_1);
			_builder.append("! ");
			throw new InterpreterException(_builder.toString());
		}
		return result;
	}

	/**
	 * Asks the type value provider for a default and converts it with the value semantics; a null
	 * default stays null and asValue is not called.
	 */
	protected Object defaultValue(Type t) {
		Object _defaultValue = this.typeValueProvider.defaultValue(t);
		Object result = null;
		if (_defaultValue!=null) {
			result=this._valueSemantics.asValue(_defaultValue);
		}
		return result;
	}

	/**
	 * Appends the child, then builds its qualified name from the parent's, so a parent fqName
	 * "main.iface" and a child name "x" give "main.iface.x". Both names are read at this moment,
	 * so they must already be set.
	 */
	protected void add(CompositeSlot it, ExecutionSlot child) {
		it.getSlots().add(child);
		StringConcatenation _builder = new StringConcatenation();
		String _fqName = it.getFqName();
		_builder.append(_fqName);
		_builder.append(".");
		String _name = child.getName();
		_builder.append(_name);
		child.setFqName(_builder.toString());
	}
	
	/**
	 * A complex type counts as a reference type when it comes from a .slang resource or the
	 * package helper reports it as a state machine.
	 */
	protected boolean isReferenceType(ComplexType type) {
		return isSlangType(type) || _slangPackageHelper.isStatemachine(type);
	}
	
	/**
	 * Looks only at the last segment of the type's resource URI: a type loaded from
	 * models/lib.slang qualifies, one from models/lib.txt does not.
	 */
	protected boolean isSlangType(ComplexType it) {
		return it.eResource().getURI().lastSegment().endsWith(".slang");
	}
	
	/**
	 * Pairs are tested in order and the first match wins, so an enumeration in a Package and a
	 * property in a ComplexType are tried before the general EObject-parent cases. A null
	 * declaration, or a parent that is not an EObject, ends in IllegalArgumentException.
	 */
	public ExecutionSlot doCreateInstanceMember(Declaration decl, Object parent) {
		if (decl instanceof EnumerationType
				 && parent instanceof com.syvilia.base.types.Package) {
			return _doCreateInstanceMember((EnumerationType)decl, (com.syvilia.base.types.Package)parent);
		} else if (decl instanceof Property
				 && parent instanceof ComplexType) {
			return _doCreateInstanceMember((Property)decl, (ComplexType)parent);
		} else if (decl instanceof ComplexType
				 && parent instanceof EObject) {
			return _doCreateInstanceMember((ComplexType)decl, (EObject)parent);
		} else if (decl instanceof Event
				 && parent instanceof EObject) {
			return _doCreateInstanceMember((Event)decl, (EObject)parent);
		} else if (decl instanceof Operation
				 && parent instanceof EObject) {
			return _doCreateInstanceMember((Operation)decl, (EObject)parent);
		} else if (decl instanceof Property
				 && parent instanceof EObject) {
			return _doCreateInstanceMember((Property)decl, (EObject)parent);
		} else if (decl instanceof Reaction
				 && parent instanceof EObject) {
			return _doCreateInstanceMember((Reaction)decl, (EObject)parent);
		} else if (decl != null
				 && parent instanceof EObject) {
			return _doCreateInstanceMember(decl, (EObject)parent);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(decl, parent).toString());
		}
	}
	
	/**
	 * First match wins: an Event or Property with a ComplexType is tested before the general Type
	 * case, so complex types always reach the reference overloads. A null type is accepted only
	 * for events, through the Void overload; a property whose type inferred to null, or a null
	 * declaration, ends in IllegalArgumentException.
	 */
	protected ExecutionSlot createInstanceMemberByType(Declaration decl, Type type, EObject parent) {
		if (decl instanceof Event
				 && type instanceof ComplexType) {
			return _createInstanceMemberByType((Event)decl, (ComplexType)type, parent);
		} else if (decl instanceof Property
				 && type instanceof ComplexType) {
			return _createInstanceMemberByType((Property)decl, (ComplexType)type, parent);
		} else if (decl instanceof Event
				 && type != null) {
			return _createInstanceMemberByType((Event)decl, type, parent);
		} else if (decl instanceof Property
				 && type != null) {
			return _createInstanceMemberByType((Property)decl, type, parent);
		} else if (decl instanceof Event
				 && type == null) {
			return _createInstanceMemberByType((Event)decl, (Void)null, parent);
		} else if (decl != null
				 && type != null) {
			return _createInstanceMemberByType(decl, type, parent);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(decl, type, parent).toString());
		}
	}
}

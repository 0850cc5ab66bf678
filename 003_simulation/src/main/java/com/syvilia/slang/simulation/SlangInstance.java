/*
 * Runs a simulated object that is declared by a list of declarations in a package and stored in a
 * CompositeSlot. The object's runtime state lives in slots under a shared "heap" slot, and names
 * resolve through that tree. init fills properties from their initial values and creates a new
 * instance for each part slot. provideExecution and the doInvoke overloads map an operation, an
 * init or start request, or an operation name onto labelled steps run through the interpreter
 * context. raise sends an event to an event queue step or stores it, and forwards outgoing events
 * to connected instances. setUp must be called first because it supplies the factory and the
 * context that the other methods use.
 */
package com.syvilia.slang.simulation;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.ArgumentExpression;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.InterpreterException;
import com.syvilia.base.expressions.interpreter.base.ValueSemantics;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Direction;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.Part;
import com.syvilia.base.types.Property;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionEvent;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ReferenceSlot;
import com.syvilia.sct.simulation.core.sexec.interpreter.ResolvingRuntimeInstance;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Functions.Function2;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

@SuppressWarnings("all")
public abstract class SlangInstance extends ResolvingRuntimeInstance {
  public abstract com.syvilia.base.types.Package declarationPackage();
  
  public abstract Iterable<Declaration> declarations();
  
  /**
   * Guards init so that it runs once per setUp; it becomes true only when the last queued init
   * step runs.
   */
  protected boolean isInitialized = false;
  
  /**
   * Creates the instances stored in part slots during init; it is set by setUp.
   */
  protected IInterpreterFactory factory;
  
  @Inject
  @Extension
  protected ValueSemantics _valueSemantics;
  
  /**
   * When this field is set, getHeap returns it instead of searching the containers of the instance
   * slot.
   */
  protected CompositeSlot heap;
  
  /**
   * Resets isInitialized so that init runs again after a reused instance is set up a second time.
   */
  public void setUp(final CompositeSlot instance, final IInterpreter.Context context, final IInterpreterFactory factory) {
    super.setUp(instance, null, context);
    this.factory = factory;
    this.isInitialized = false;
  }
  
  /**
   * Initializes all properties of this class with their initial values.
   * <p>
   * Part slots get a newly created instance.
   */
  public void init() {
    // Repeated calls do nothing once the queued step that sets the flag has run.
    if ((!this.isInitialized)) {
      final Function1<Property, Boolean> _function = (Property it) -> {
        // Only properties with an initial value or part properties are visited; a non-part
        // property with no initial value keeps whatever its slot already holds.
        return Boolean.valueOf(((it.getInitialValue() != null) || this.isPart(it)));
      };
      final Iterable<Property> propertiesToInitialize = IterableExtensions.<Property>filter(Iterables.<Property>filter(this.declarations(), Property.class), _function);
      StringConcatenation _builder = new StringConcatenation();
      String _fqName = this.instanceSlot.getFqName();
      _builder.append(_fqName);
      _builder.append(".init");
      final Runnable _function_1 = () -> {
        final Consumer<Property> _function_2 = (Property p) -> {
          Object _resolve = this.resolve(this.instanceSlot, p.getName());
          // Every selected property must resolve to an ExecutionSlot under the instance slot, or
          // this cast fails.
          final ExecutionSlot pSlot = ((ExecutionSlot) _resolve);
          boolean _isPart = this.isPart(p);
          if (_isPart) {
            StringConcatenation _builder_1 = new StringConcatenation();
            _builder_1.append("new part ");
            String _fqName_1 = pSlot.getFqName();
            _builder_1.append(_fqName_1);
            final Runnable _function_3 = () -> {
              // The new instance is built from the property's declared type and takes the fully
              // qualified name of the slot that will hold it. The slot is updated only when it is
              // a ReferenceSlot.
              final Object part = this.factory.newInstance(p.getType());
              final Procedure1<Object> _function_4 = (Object it) -> {
                if ((it instanceof ExecutionSlot)) {
                  ((ExecutionSlot)it).setFqName(pSlot.getFqName());
                }
              };
              final Object partSlot = ObjectExtensions.<Object>operator_doubleArrow(part, _function_4);
              if ((pSlot instanceof ReferenceSlot)) {
                ((ReferenceSlot)pSlot).setReference(((ExecutionSlot)partSlot));
              }
            };
            this.context._execute(_builder_1.toString(), _function_3);
            Expression _initialValue = p.getInitialValue();
            boolean _tripleNotEquals = (_initialValue != null);
            // A part with an initial value has that value evaluated only when its slot is a
            // reference slot, and the result is not popped or stored here.
            if ((_tripleNotEquals && (pSlot instanceof ReferenceSlot))) {
              this._delegate(p.getInitialValue());
            }
          } else {
            Expression _initialValue_1 = p.getInitialValue();
            boolean _tripleNotEquals_1 = (_initialValue_1 != null);
            if (_tripleNotEquals_1) {
              // The evaluation is queued before the "initialize" step. That step pops the context
              // value and relies on this _delegate and _value pair having left it there, so these
              // three calls must stay in this order.
              this._delegate(p.getInitialValue());
              this._value();
              StringConcatenation _builder_2 = new StringConcatenation();
              _builder_2.append("initialize ");
              String _fqName_2 = pSlot.getFqName();
              _builder_2.append(_fqName_2);
              final Runnable _function_4 = () -> {
                final Object value = this.context.popValue();
                this._valueSemantics.setValue(pSlot, value);
              };
              this.context._execute(_builder_2.toString(), _function_4);
            }
          }
        };
        propertiesToInitialize.forEach(_function_2);
        final Runnable _function_3 = () -> {
          this.isInitialized = true;
        };
        // This is queued after all property steps, so the flag is true only after every property
        // has been processed.
        this._execute(_function_3);
      };
      // Runs all steps as one operation named "<fqName>.init" with no arguments.
      this._executeOperation(this.instanceSlot, _builder.toString(), Collections.<Expression>unmodifiableList(CollectionLiterals.<Expression>newArrayList()), _function_1);
    }
  }
  
  /**
   * A Part declaration always counts as a part.
   */
  protected boolean _isPart(final Part it) {
    return true;
  }
  
  /**
   * A plain Property counts as a part only when it is const and its type is a ComplexType. For
   * example, a non-const property of complex type is initialised by value instead.
   */
  protected boolean _isPart(final Property it) {
    if (it.isConst() && (it.getType() instanceof ComplexType)) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * If the declarations have no operation with the start name, the start request does nothing.
   */
  protected void onStart() {
    final Operation startOperation = this.lookupOperation(SlangInterpreterConstants.ON_START);
    if ((startOperation != null)) {
      this.doInvoke(startOperation);
    }
  }
  
  protected void _invoke(final Object slot, final Object operation) {
    this.doInvoke(operation);
  }
  
  /**
   * A call through a reference slot runs on the instance that owns the referenced slot, not on
   * this one.
   */
  protected void _invoke(final ReferenceSlot slot, final Object operation) {
    this.instance(slot.getReference()).invoke(slot.getReference(), operation);
  }
  
  protected void _doInvoke(final Object operation) {
    throw new InterpreterException(("Cannot invoke operation: " + operation));
  }
  
  protected void _doInvoke(final Void operation) {
    throw new InterpreterException("Cannot invoke null operation");
  }
  
  /**
   * The step label is "<instance name>.<operation name>", for example "counter.inc". The parameter
   * names are passed along with the label, and the body evaluates the operation's implementation.
   */
  protected void _doInvoke(final Operation it) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = this.instanceSlot.getName();
    _builder.append(_name);
    _builder.append(".");
    String _name_1 = it.getName();
    _builder.append(_name_1);
    final Function1<Parameter, String> _function = (Parameter it_1) -> {
      return it_1.getName();
    };
    final Runnable _function_1 = () -> {
      this._delegate(it.getImplementation());
    };
    this._executeOperation(_builder.toString(), this.instanceSlot, it.getName(), ListExtensions.<Parameter, String>map(it.getParameters(), _function), _function_1);
  }
  
  /**
   * The called feature is chosen over the expression type: an ElementReferenceExpression gives its
   * reference and a FeatureCall gives its feature.
   */
  protected void _doInvoke(final ArgumentExpression expr) {
    final EObject feature = this.featureOrReference(expr);
    boolean _matched = false;
    // An operation named by the INIT constant is not executed as code; it runs this instance's
    // init instead.
    if (((feature instanceof Operation) && Objects.equal(((Operation)feature).getName(), SlangInterpreterConstants.INIT))) {
      _matched=true;
      this.init();
    }
    if (!_matched) {
      if ((feature instanceof Operation)) {
        _matched=true;
        // A same-named operation from this instance's own declarations takes precedence over the
        // referenced one. If none exists, the call falls to the two-argument dispatch, which for
        // an Operation feature invokes the referenced operation directly.
        final Operation method = this.resolveOperation(((Declaration) feature));
        if ((method != null)) {
          this.doInvoke(method);
        } else {
          this.doInvoke(expr, feature);
        }
      }
    }
    if (!_matched) {
      // Any feature that is not an Operation, including null, ends here.
      throw new InterpreterException(("Cannot invoke :" + feature));
    }
  }
  
  protected void _doInvoke(final Object caller, final Object operation) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("Don\'t know how ");
    _builder.append(caller);
    _builder.append(" calls ");
    _builder.append(operation);
    throw new UnsupportedOperationException(_builder.toString());
  }
  
  protected void _doInvoke(final ArgumentExpression caller, final Operation operation) {
    this.doInvoke(operation);
  }
  
  /**
   * Objects that are not ExecutionEvents are ignored with no error.
   */
  public void raise(final Object slot, final Object value) {
    if ((slot instanceof ExecutionEvent)) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("raise ");
      String _name = ((ExecutionEvent) slot).getName();
      _builder.append(_name);
      final Runnable _function = () -> {
        Direction _direction = ((ExecutionEvent) slot).getDirection();
        boolean _equals = Objects.equal(_direction, Direction.LOCAL);
        // LOCAL and IN events only produce a labelled queue step with an empty body, so their
        // raised flag and value are not touched here. An IN event additionally triggers a
        // "runCycle" execution.
        if (_equals) {
          StringConcatenation _builder_1 = new StringConcatenation();
          _builder_1.append("internalEventQueue.add(");
          String _name_1 = ((ExecutionEvent) slot).getName();
          _builder_1.append(_name_1);
          _builder_1.append(")");
          final Runnable _function_1 = () -> {
          };
          this.context._execute(_builder_1.toString(), _function_1);
        } else {
          Direction _direction_1 = ((ExecutionEvent) slot).getDirection();
          boolean _equals_1 = Objects.equal(_direction_1, Direction.IN);
          if (_equals_1) {
            StringConcatenation _builder_2 = new StringConcatenation();
            _builder_2.append("inEventQueue.add(");
            String _name_2 = ((ExecutionEvent) slot).getName();
            _builder_2.append(_name_2);
            _builder_2.append(")");
            final Runnable _function_2 = () -> {
            };
            this.context._execute(_builder_2.toString(), _function_2);
            this._exec("runCycle");
          } else {
            // Any other direction stores the value and marks the event raised. OUT events then
            // re-raise the same value on each connected event, through the instance that owns that
            // event.
            this._valueSemantics.setValue(slot, value);
            ((ExecutionEvent) slot).setRaised(true);
            Direction _direction_2 = ((ExecutionEvent) slot).getDirection();
            boolean _equals_2 = Objects.equal(_direction_2, Direction.OUT);
            if (_equals_2) {
              final Consumer<ExecutionEvent> _function_3 = (ExecutionEvent c) -> {
                this.instance(c).raise(c, value);
              };
              ((ExecutionEvent) slot).getConnections().forEach(_function_3);
            }
          }
        }
      };
      this.context._execute(_builder.toString(), _function);
    }
  }
  
  /**
   * Writes the value through ValueSemantics directly, without a labelled step or event handling.
   */
  public void set(final Object slot, final Object value) {
    this._valueSemantics.setValue(slot, value);
  }
  
  /**
   * Cases are tried in this order: an Operation declared by this instance, the INIT constant, the
   * ON_START constant, then a String naming one of this instance's operations. An Operation not
   * found in declarations() falls through to the later checks.
   */
  public void provideExecution(final Object program) {
    boolean _matched = false;
    if ((program instanceof Operation)) {
      if (IterableExtensions.contains(Iterables.<Operation>filter(this.declarations(), Operation.class), program)) {
        _matched=true;
        this.doInvoke(program);
      }
    }
    if (!_matched) {
      if (Objects.equal(program, SlangInterpreterConstants.INIT)) {
        _matched=true;
        this.init();
      }
    }
    if (!_matched) {
      if (Objects.equal(program, SlangInterpreterConstants.ON_START)) {
        _matched=true;
        this.onStart();
      }
    }
    if (!_matched) {
      if ((program instanceof String)) {
        boolean _hasMethod = this.hasMethod(((String)program));
        if (_hasMethod) {
          _matched=true;
          this.doInvoke(this.lookupOperation(((String)program)));
        }
      }
    }
    if (!_matched) {
      // Reached, for example, by an unknown operation name or by an Operation that belongs to
      // another declaration set.
      throw new IllegalArgumentException((("Cannot execute \'" + program) + "\'"));
    }
  }
  
  protected CompositeSlot getHeap() {
    CompositeSlot _xblockexpression = null;
    {
      if ((this.heap != null)) {
        return this.heap;
      }
      final Function1<CompositeSlot, Boolean> _function = (CompositeSlot it) -> {
        String _name = it.getName();
        return Boolean.valueOf(Objects.equal(_name, "heap"));
      };
      // The search covers only containers of the instance slot and keeps the first CompositeSlot
      // named "heap", in the order EcoreUtil2.getAllContainers yields them. The result is returned
      // without being stored in the heap field.
      final CompositeSlot result = IterableExtensions.<CompositeSlot>findFirst(Iterables.<CompositeSlot>filter(EcoreUtil2.getAllContainers(this.instanceSlot), CompositeSlot.class), _function);
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  /**
   * Resolves slots relative to this object.
   */
  protected ExecutionSlot _resolveSlot(final CompositeSlot slot, final String symbol) {
    // Lookup order: a direct child of the given slot, then the slot of this instance's declaration
    // package, then each imported package in import order. The first match found wins.
    ExecutionSlot s = this.slotByName(slot, symbol);
    if ((s == null)) {
      final CompositeSlot pkgSlot = this.resolvePackageSlotById(this.declarationPackage().getName());
      // The package lookup is skipped when the given slot already is the package slot, so the same
      // slot is not searched twice.
      if ((pkgSlot != slot)) {
        s = ((ExecutionSlot) this.context.resolve(pkgSlot, symbol));
      }
    }
    if ((s == null)) {
      final List<CompositeSlot> importedSlots = this.imported();
      for (final CompositeSlot it : importedSlots) {
        if ((it instanceof CompositeSlot)) {
          // Each imported slot is searched only by direct child name, unlike the package lookup,
          // which goes through context.resolve.
          s = this.slotByName(it, symbol);
        }
        if ((s != null)) {
          return s;
        }
      }
    }
    if ((s == null)) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("Can not resolve <");
      _builder.append(symbol);
      _builder.append("> for <");
      String _name = slot.getName();
      _builder.append(_name);
      _builder.append(">");
      final InterpreterException exception = new InterpreterException(_builder.toString());
      // The error message names both the symbol and the slot, for example "Can not resolve <x> for
      // <counter>".
      this.context._throw(exception);
    }
    return s;
  }
  
  /**
   * The result keeps the same order as the package's import list, and that order sets the
   * precedence used in _resolveSlot.
   */
  protected List<CompositeSlot> imported() {
    final Function1<String, CompositeSlot> _function = (String it) -> {
      return this.resolvePackageSlotById(it);
    };
    return ListExtensions.<String, CompositeSlot>map(this.declarationPackage().getImports(), _function);
  }
  
  protected CompositeSlot resolvePackageSlotById(final String id) {
    final Function2<CompositeSlot, String, CompositeSlot> _function = (CompositeSlot parent, String childName) -> {
      final Function1<CompositeSlot, Boolean> _function_1 = (CompositeSlot it) -> {
        String _name = it.getName();
        return Boolean.valueOf(Objects.equal(_name, childName));
      };
      return IterableExtensions.<CompositeSlot>findFirst(Iterables.<CompositeSlot>filter(parent.getSlots(), CompositeSlot.class), _function_1);
    };
    // Walks the dotted id from the heap one CompositeSlot child per segment, for example "a.b"
    // gives heap, then child "a", then its child "b". Each step expects a non-null parent, so
    // every segment before the last must exist.
    return IterableExtensions.<String, CompositeSlot>fold(((Iterable<String>)Conversions.doWrapArray(id.split("\\."))), this.getHeap(), _function);
  }
  
  protected boolean hasMethod(final String name) {
    final Operation found = this.lookupOperation(name);
    if ((found != null)) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns the first Operation in declarations() with that exact name, or null when there is
   * none.
   */
  public Operation lookupOperation(final String name) {
    final Function1<Operation, Boolean> _function = (Operation it) -> {
      String _name = it.getName();
      return Boolean.valueOf(Objects.equal(_name, name));
    };
    return IterableExtensions.<Operation>head(IterableExtensions.<Operation>filter(Iterables.<Operation>filter(this.declarations(), Operation.class), _function));
  }
  
  /**
   * Reads the Operation members of the given package rather than this instance's declarations().
   */
  protected List<Operation> allOperations(final com.syvilia.base.types.Package it) {
    return IterableExtensions.<Operation>toList(Iterables.<Operation>filter(it.getMember(), Operation.class));
  }
  
  protected EObject _featureOrReference(final FeatureCall it) {
    return it.getFeature();
  }
  
  protected EObject _featureOrReference(final ElementReferenceExpression it) {
    return it.getReference();
  }
  
  /**
   * Matches only by name, so a declaration from another type resolves to this instance's operation
   * of the same name.
   */
  protected Operation resolveOperation(final Declaration decl) {
    final Function1<Operation, Boolean> _function = (Operation it) -> {
      String _name = it.getName();
      String _name_1 = decl.getName();
      return Boolean.valueOf(Objects.equal(_name, _name_1));
    };
    return IterableExtensions.<Operation>findFirst(Iterables.<Operation>filter(this.declarations(), Operation.class), _function);
  }
  
  /**
   * Checks the Part subtype first, so a Part always uses the overload that returns true.
   */
  protected boolean isPart(final Property it) {
    if (it instanceof Part) {
      return _isPart((Part)it);
    } else if (it != null) {
      return _isPart(it);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it).toString());
    }
  }
  
  /**
   * A null slot is rejected here before any forwarding happens.
   */
  public void invoke(final Object slot, final Object operation) {
    if (slot instanceof ReferenceSlot) {
      _invoke((ReferenceSlot)slot, operation);
      return;
    } else if (slot != null) {
      _invoke(slot, operation);
      return;
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(slot, operation).toString());
    }
  }
  
  /**
   * Null is sent to the Void overload, so a missing operation raises an InterpreterException
   * rather than an IllegalArgumentException.
   */
  public void doInvoke(final Object it) {
    if (it instanceof Operation) {
      _doInvoke((Operation)it);
      return;
    } else if (it instanceof ArgumentExpression) {
      _doInvoke((ArgumentExpression)it);
      return;
    } else if (it == null) {
      _doInvoke((Void)null);
      return;
    } else if (it != null) {
      _doInvoke(it);
      return;
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it).toString());
    }
  }
  
  /**
   * The direct path is used only when an ArgumentExpression calls an Operation. Other non-null
   * pairs throw UnsupportedOperationException, and null arguments throw IllegalArgumentException.
   */
  public void doInvoke(final Object caller, final Object operation) {
    if (caller instanceof ArgumentExpression
         && operation instanceof Operation) {
      _doInvoke((ArgumentExpression)caller, (Operation)operation);
      return;
    } else if (caller != null
         && operation != null) {
      _doInvoke(caller, operation);
      return;
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(caller, operation).toString());
    }
  }
  
  /**
   * A ReferenceSlot is checked before CompositeSlot so that the more specific overload is chosen.
   * A symbol that is not a String goes to the generic overload.
   */
  public Object resolveSlot(final Object slot, final Object symbol) {
    if (slot instanceof ReferenceSlot
         && symbol instanceof String) {
      return _resolveSlot((ReferenceSlot)slot, (String)symbol);
    } else if (slot instanceof CompositeSlot
         && symbol instanceof String) {
      return _resolveSlot((CompositeSlot)slot, (String)symbol);
    } else if (slot != null
         && symbol != null) {
      return _resolveSlot(slot, symbol);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(slot, symbol).toString());
    }
  }
  
  /**
   * Only these two expression kinds are handled; any other ArgumentExpression makes the call fail.
   */
  protected EObject featureOrReference(final ArgumentExpression it) {
    if (it instanceof ElementReferenceExpression) {
      return _featureOrReference((ElementReferenceExpression)it);
    } else if (it instanceof FeatureCall) {
      return _featureOrReference((FeatureCall)it);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it).toString());
    }
  }
}

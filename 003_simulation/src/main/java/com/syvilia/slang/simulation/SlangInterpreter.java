/*
 * Builds runtime instances of Slang packages, complex types, statecharts and execution flows as
 * slots in a shared heap. newInstance passes the requested object to createNewInstance, which
 * picks a path by its runtime class; statemachine types and statecharts are converted until they
 * reach the execution-flow path. Each path makes a memory slot, attaches an instance object
 * through InstanceSemantics, fills the slot with property and event members and then invokes the
 * "init" operation. A package is found by its dotted name, so it is set up and initialised only
 * once, while complex types and flows get a new heap slot on every call.
 */
package com.syvilia.slang.simulation;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.IInterpreter.Instance;
import com.syvilia.base.expressions.interpreter.base.InstanceSemantics;
import com.syvilia.base.expressions.interpreter.base.ValueSemantics;
import com.syvilia.base.expressions.interpreter.scheduling.ITimeTaskScheduler;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.typesystem.ITypeValueProvider;
import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sgraph.Statechart;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionContext;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.simulation.core.sexec.interpreter.SexecInterpreter;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Functions.Function2;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.eclipse.xtext.xbase.lib.Pure;

/**
 * Guice keeps one interpreter per injector, so every class that injects it from the same injector
 * shares the same heap.
 */
@Singleton
public class SlangInterpreter extends SexecInterpreter implements IInterpreterFactory {
	
	/**
	 * Name of the operation invoked on each newly created package, complex type and flow instance
	 * after its member slots exist.
	 */
	public final static String INIT = "init";
	public final static String ON_START = "onStart";
	
	/**
	 * Used to inject members into the PackageInstance, ComplexTypeInstance and
	 * SlangExecutionFlowInstance objects, which are built with new rather than by Guice.
	 */
	@Inject
	@Extension
	protected Injector injector;

	@Inject
	@Extension
	protected ValueSemantics _valueSemantics;

	@Inject
	@Extension
	protected InstanceSemantics _instanceSemantics;
	
	@Inject
	@Extension
	protected ITypeSystemInferrer _iTypeSystemInferrer;

	@Inject
	@Extension
	protected ITypeValueProvider _iTypeValueProvider;
	
	@Inject
	@Extension
	protected SlangPackageHelper _slangPackageHelper;
	
	@Inject
	@Extension
	protected RuntimeInstanceFactory _runtimeInstanceFactory;
	
	/**
	 * Creates the member slots of execution-flow instances; package and complex-type members go
	 * through _runtimeInstanceFactory instead.
	 */
	@Inject
	protected ExecutionFlowInstanceFactory flowInstanceFactory;
	
	/**
	 * Read and replaced through getTimingService and setTimingService at the end of the class.
	 */
	@Accessors
	@Inject
	protected ITimeTaskScheduler timingService;

	@Inject
	public SlangInterpreter(SlangExecution exec) {
		// The same SlangExecution goes to the superclass and into execution, and it is told that
		// this interpreter is its execution context before memory is cleared.
		super(exec);
		execution = exec;
		execution.setExecutionContext(this);
		cleanupMemory();
	}
	
	public void reset() {
		// Runs the same cleanupMemory step that ends the constructor.
		cleanupMemory();
	}
	
	@Override
	public Object newInstance(Object type) {
		return createNewInstance(type);
	}

	protected Object _createNewInstance(Package pkg) {
		// Slang resources for the package are loaded first, before any slot, member or import of
		// it is touched.
		_slangPackageHelper.loadAllSlangResources(pkg);
		// Fold step: for a parent slot and one name segment, returns the child composite slot with
		// that name, creating and appending one if none exists; if several match, the first one is
		// used.
		Function2<CompositeSlot, String, CompositeSlot> _function = new Function2<CompositeSlot, String, CompositeSlot>() {
			@Override
			public CompositeSlot apply(final CompositeSlot parent, final String segment) {
				CompositeSlot _xblockexpression = null;
				{
					Function1<CompositeSlot, Boolean> _function = new Function1<CompositeSlot, Boolean>() {
						@Override
						public Boolean apply(final CompositeSlot slot) {
							String _name = slot.getName();
							return Objects.equal(_name, segment);
						}
					};
					CompositeSlot packageSlot = IterableExtensions.<CompositeSlot>findFirst(
							Iterables.<CompositeSlot>filter(parent.getSlots(), CompositeSlot.class), _function);
					if (packageSlot == null) {
						CompositeSlot _createCompositeSlot = runtimeFactory.createCompositeSlot();
						Procedure1<CompositeSlot> _function_1 = new Procedure1<CompositeSlot>() {
							@Override
							public void apply(final CompositeSlot it) {
								it.setName(segment);
								String fqName = null;
								// Slots directly under the heap take the bare segment as fqName,
								// and deeper ones prefix the parent's fqName, so "x.y" yields
								// slots with fqNames "x" and then "x.y".
								if ((parent != heap)) {
									String _fqName = parent.getFqName();
									String _plus = (_fqName + ".");
									fqName = (_plus + segment);
								} else {
									fqName = segment;
								}
								it.setFqName(fqName);
							}
						};
						packageSlot = ObjectExtensions.<CompositeSlot>operator_doubleArrow(_createCompositeSlot,
								_function_1);
						parent.getSlots().add(packageSlot);
					}
					_xblockexpression = packageSlot;
				}
				return _xblockexpression;
			}
		};
		// Walks the split name down from the heap, e.g. "x.y.z" finds or creates three nested
		// slots, and the innermost one becomes pkgSlot.
		CompositeSlot pkgSlot = IterableExtensions.<String, CompositeSlot>fold(
				((Iterable<String>) Conversions.doWrapArray(pkg.getName().split("\\."))), heap, _function);
		// An instance already attached to the slot means the package was created earlier, so
		// setup, imports and init are all skipped and the existing slot is returned.
		IInterpreter.Instance existing = instance(pkgSlot);
		boolean isNew = (existing == null);
		if (isNew) {
			Instance _createPackageInstance = createPackageInstance(pkgSlot, pkg);
			// The instance is attached and members are created before the imported packages are
			// instantiated, and init runs last, so the imported packages already exist when it
			// runs.
			_instanceSemantics.adaptInstance(pkgSlot, _createPackageInstance);
			createInstanceMembers(pkg, pkgSlot);
			Consumer<Package> _function_1 = new Consumer<Package>() {
				@Override
			    public void accept(final Package it) {
					createNewInstance(it);
			    } 
			};
			_slangPackageHelper.importedPackages(pkg).forEach(_function_1);
			invokeOperation(pkgSlot, INIT, new Object[] {  });
		}
		return pkgSlot;
	}
	
	protected Instance createPackageInstance(final CompositeSlot instanceMemory,
			final Package pkg) {
		// Injects the new PackageInstance and binds it to the slot and package, passing this
		// interpreter for both remaining setUp arguments.
		PackageInstance _packageInstance = new PackageInstance();
		Procedure1<PackageInstance> _function = new Procedure1<PackageInstance>() {
			@Override
			public void apply(final PackageInstance it) {
				injector.injectMembers(it);
				it.setUp(instanceMemory, pkg, SlangInterpreter.this, SlangInterpreter.this);
			}
		};
		return ObjectExtensions.<PackageInstance>operator_doubleArrow(
				_packageInstance,
				_function);
	}

	protected Object _createNewInstance(final ComplexType type) {
		// Statemachine types get no composite slot here; they are sent through their statechart to
		// the execution-flow path, and that result is returned.
		boolean _isStatemachine = _slangPackageHelper.isStatemachine(type);
		if (_isStatemachine) {
			return newInstance(_slangPackageHelper.getStatechart(type));
		}
		CompositeSlot _createCompositeSlot = runtimeFactory.createCompositeSlot();
		Procedure1<CompositeSlot> _function = new Procedure1<CompositeSlot>() {
			@Override
			public void apply(final CompositeSlot it) {
				// The name is the type name, "#" and the heap slot count before this slot is
				// added, e.g. type Point with two heap slots gives "Point#2"; fqName copies it.
				StringConcatenation _builder = new StringConcatenation();
				String _name = type.getName();
				_builder.append(_name);
				_builder.append("#");
				int _size = heap.getSlots().size();
				_builder.append(_size);
				it.setName(_builder.toString());
				it.setFqName(it.getName());
				it.setType(type);
				// Type instances are hidden, while package slots keep their default visibility.
				it.setVisible(false);
			}
		};
		final CompositeSlot rtInstance = ObjectExtensions.<CompositeSlot>operator_doubleArrow(
				_createCompositeSlot, _function);
		List<ExecutionSlot> _slots = heap.getSlots();
		// The slot is put on the heap before its instance is attached and members created, and
		// init is invoked only once all of these are done.
		_slots.add(rtInstance);
		Instance _createComplexTypeInstance = createComplexTypeInstance(rtInstance, type);
		_instanceSemantics.adaptInstance(rtInstance, _createComplexTypeInstance);
		createInstanceMembers(type, rtInstance);
		invokeOperation(rtInstance, INIT, new Object[] {  });
		return rtInstance;
	}

	protected Object _createNewInstance(final Statechart sc) {
		// Converts the statechart to an execution flow and re-enters newInstance with it.
		return newInstance(_slangPackageHelper.toExecutionFlow(sc));
	}

	protected Object _createNewInstance(final ExecutionFlow flow) {
		ExecutionContext _createExecutionContext = runtimeFactory.createExecutionContext();
		Procedure1<ExecutionContext> _function = new Procedure1<ExecutionContext>() {
			@Override
			public void apply(final ExecutionContext it) {
				// Flow slots are named by the flow name, "@" and the heap size before this slot is
				// added, e.g. flow Light with three heap slots gives "Light@3".
				String _name = flow.getName();
				String _plus = (_name + "@");
				int _size = heap.getSlots().size();
				String _plus_1 = (_plus + Integer.valueOf(_size));
				it.setName(_plus_1);
				it.setFqName(it.getName());
				it.setType(flow);
				it.setVisible(false);
			}
		};
		ExecutionContext instance = ObjectExtensions.<ExecutionContext>operator_doubleArrow(
				_createExecutionContext,
				_function);
		List<ExecutionSlot> _slots = heap.getSlots();
		_slots.add(instance);
		Instance _createInstanceExecution = createInstanceExecution(instance, flow);
		_instanceSemantics.adaptInstance(instance, _createInstanceExecution);
		// Imported packages are created before this flow's members and before init, the reverse of
		// the package path, where members come first.
		Consumer<Package> _function_1 = new Consumer<Package>() {
			@Override
		    public void accept(final Package it) {
				createNewInstance(it);
		    } 
		};
		_slangPackageHelper.importedPackages(flow).forEach(_function_1);
		flowInstanceFactory.createInstanceMembers(flow, instance);
		invokeOperation(instance, INIT, new Object[] {  });
		return instance;
	}

	protected Instance createInstanceExecution(final ExecutionContext instanceMemory, 
			final ExecutionFlow flow) {
		// Unlike package and type instances, the flow instance receives this interpreter only once
		// in setUp.
		SlangExecutionFlowInstance _slangExecutionFlowInstance = new SlangExecutionFlowInstance();
		Procedure1<SlangExecutionFlowInstance> _function = new Procedure1<SlangExecutionFlowInstance>() {
			@Override
			public void apply(final SlangExecutionFlowInstance it) {
				injector.injectMembers(it);
				it.setUp(instanceMemory, flow, SlangInterpreter.this);
			}
		};
		return ObjectExtensions.<SlangExecutionFlowInstance>operator_doubleArrow(
				_slangExecutionFlowInstance,
				_function);
	}
	
	protected Instance createComplexTypeInstance(final CompositeSlot instanceMemory,
			final ComplexType type) {
		ComplexTypeInstance _complexTypeInstance = new ComplexTypeInstance();
		Procedure1<ComplexTypeInstance> _function = new Procedure1<ComplexTypeInstance>() {
			@Override
			public void apply(final ComplexTypeInstance it) {
				injector.injectMembers(it);
				it.setUp(instanceMemory, type, SlangInterpreter.this, SlangInterpreter.this);
			}
		};
		return ObjectExtensions.<ComplexTypeInstance>operator_doubleArrow(
				_complexTypeInstance,
				_function);
	}
	
	protected void createInstanceMembers(final Package pkg, final CompositeSlot slot) {
		// Only Property and Event declarations get slots; a null from the factory means that
		// member gets no slot and is skipped.
		Function1<Declaration, Boolean> _function = new Function1<Declaration, Boolean>() {
			@Override
			public Boolean apply(final Declaration it) {
				return ((it instanceof Property) || (it instanceof Event));
			}
		};
		Iterable<Declaration> _filter = IterableExtensions.filter(pkg.getMember(), _function);
		Consumer<Declaration> _function_1 = new Consumer<Declaration>() {
			@Override
		    public void accept(final Declaration it) {
		        final ExecutionSlot mSlot = _runtimeInstanceFactory.createInstanceMember(it, pkg);
		        if (mSlot != null) {
		        	// Package members are attached through the factory's add rather than appended
		        	// to the slot list directly.
		        	_runtimeInstanceFactory.add(slot, mSlot);
		        }
		    } 
		};
		_filter.forEach(_function_1);
	}

	protected void createInstanceMembers(final ComplexType type, final CompositeSlot slot) {
		Function1<Declaration, Boolean> _function = new Function1<Declaration, Boolean>() {
			@Override
			public Boolean apply(final Declaration it) {
				return ((it instanceof Property) || (it instanceof Event));
			}
		};
		// For types the members come from getAllFeatures, and each created slot's fqName is reset
		// to its plain name, so members are not qualified by the instance name; null results are
		// skipped.
		Iterable<Declaration> _filter = IterableExtensions.filter(type.getAllFeatures(), _function);
		Consumer<Declaration> _function_1 = new Consumer<Declaration>() {
			@Override
		    public void accept(final Declaration it) {
		        final ExecutionSlot mSlot = _runtimeInstanceFactory.createInstanceMember(it, type);
		        Procedure1<ExecutionSlot> _function = new Procedure1<ExecutionSlot>() {
		        	@Override
		        	public void apply(final ExecutionSlot it) {
		        		it.setFqName(it.getName());
	                }
                };
		        ExecutionSlot _doubleArrow = mSlot == null ? null : ObjectExtensions.<ExecutionSlot>operator_doubleArrow(mSlot, _function);
	            if (_doubleArrow != null) {
		        	List<ExecutionSlot> _slots = slot.getSlots();
		        	_slots.add(_doubleArrow);
		        }
		    } 
		};
		_filter.forEach(_function_1);
	}

	protected Object createNewInstance(final Object flow) {
		// The first matching check wins, in the order ExecutionFlow, ComplexType, Package,
		// Statechart; any other non-null object goes to the Object overload and null throws
		// IllegalArgumentException.
		if (flow instanceof ExecutionFlow) {
			return _createNewInstance((ExecutionFlow)flow);
		} else if (flow instanceof ComplexType) {
			return _createNewInstance((ComplexType)flow);
		} else if (flow instanceof Package) {
			return _createNewInstance((Package)flow);
		}else if (flow instanceof Statechart) {
			return _createNewInstance((Statechart)flow);
		} else if (flow != null) {
			return _createNewInstance(flow);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
					Arrays.<Object>asList(flow).toString());
		}
	}

	@Pure
	public ITimeTaskScheduler getTimingService() { 
		return this.timingService; 
	}

	public void setTimingService(ITimeTaskScheduler timingService) {
		this.timingService = timingService;
	}
}

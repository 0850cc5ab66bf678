/*
 * Builds the scope of names a reference can see from a given model element, searched before an
 * outer scope. Local elements are gathered, in this order, from the enclosing operation's
 * parameters, properties declared earlier in enclosing blocks, initializers of enclosing for
 * loops, features of the enclosing complex type and members of the enclosing package. Each add
 * method climbs the containment tree from the context and appends to one shared list, which is
 * then turned into named descriptions.
 */
package com.syvilia.slang.expressions.scoping;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractScope;
import org.eclipse.xtext.util.SimpleAttributeResolver;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

public class ElementReferenceScope extends AbstractScope {

	private EObject context;
	
	public ElementReferenceScope(IScope outer, EObject context) {
		super(outer, false);
		this.context = context;
	}

	@Override
	protected boolean isShadowed(IEObjectDescription input) {
		// Returning false keeps outer-scope elements visible even when a local element has the
		// same name.
		return false;
	}

	@Override
	protected Iterable<IEObjectDescription> getAllLocalElements() {
		Iterable<IEObjectDescription> elements = null;
		ArrayList<EObject> result = CollectionLiterals.newArrayList();
		addFunctionParameter(result, context);
		addBlockContext(result, context);
		addForLoopInitializers(result, context);
		addTypeFeatures(result, context);
		addPackageMember(result, context);
		Function<EObject, QualifiedName> _function = new Function<EObject, QualifiedName>() {
			@Override
			public QualifiedName apply(final EObject obj) {
				return QualifiedName.wrapper(SimpleAttributeResolver.NAME_RESOLVER).apply(obj);
			}
		};
		elements = Scopes.scopedElementsFor(result, _function);
		return elements;
	}

	public boolean addFunctionParameter(ArrayList<EObject> result, EObject object) {
		boolean added = false;
		// Returns true only if the enclosing operation has at least one parameter; without an
		// enclosing operation nothing is added.
		Operation container = EcoreUtil2.getContainerOfType(object, Operation.class);
		boolean changed = false;
		if (container != null) {
			EList<Parameter> parameters = container.getParameters();
			changed = Iterables.<EObject> addAll(result, parameters);
		}
		added = changed;
		return added;
	}

	public void addBlockContext(List<EObject> result, EObject object) {
		
		// The search starts at the parent so that, when called with a block itself, the next
		// enclosing block is found rather than the same one.
		BlockExpression block = EcoreUtil2.getContainerOfType(object.eContainer(), BlockExpression.class);

		if (block != null) {
			// Only properties before the statement holding the reference are visible. Example: in
			// a block [p1, call(), p2], a reference inside call() gets index 1 and sees p1 only;
			// if no index is found, every property of the block is added.
			int index = getIndexInBlock(object, block);

			if (index >= 0) {
				Iterable<Property> preceding = Iterables.filter(block.getExpressions().subList(0, index),
						Property.class);

				Iterables.addAll(result, preceding);
			} else {
				Iterable<Property> all = Iterables.filter(block.getExpressions(), Property.class);
				Iterables.addAll(result, all);
			}

			// Continues into enclosing blocks, each cut at the statement holding this block.
			addBlockContext(result, block);
		}

	}

	/**
	 * Climbs from the object to the direct child of the block and returns that child's position
	 * among the block's expressions, or -1 when the block is not an ancestor or the child is not
	 * one of its expressions.
	 */
	public int getIndexInBlock(EObject object, BlockExpression block) {
		EObject container = object;
		while (container.eContainer() != null) {
			EObject parent = container.eContainer();
			boolean _equals = parent == block;
			if (_equals) {
				EList<Expression> _expressions = block.getExpressions();
				return _expressions.indexOf(container);
			}
			container = container.eContainer();
		}
		return -1;
	}

	public void addForLoopInitializers(List<EObject> result, EObject object) {
		// All initializers of the nearest enclosing loop are added regardless of where the
		// reference sits, then the search repeats from the loop's container to add those of outer
		// loops.
		ForExpression container = EcoreUtil2.getContainerOfType(object, ForExpression.class);

		if (container != null) {
			EList<Expression> varInits = container.getVarInits();
			Iterables.addAll(result, varInits);

			EObject outer = container.eContainer();
			boolean _notEquals = outer != null;
			if (_notEquals) {
				addForLoopInitializers(result, container.eContainer());
			}
		}
	}
	
	public boolean addTypeFeatures(List<EObject> result, final EObject object) {
		List<Declaration> declarations = null;
		// getAllFeatures is used rather than only the type's own features; with no enclosing
		// complex type the null chain ends in an empty list and nothing is added.
		ComplexType complexType = EcoreUtil2.getContainerOfType(object,
				ComplexType.class);
		EList<Declaration> _allFeatures = null;
		if (complexType != null) {
			_allFeatures = complexType.getAllFeatures();
		}
		Iterable<Declaration> _filter = null;
		if (_allFeatures != null) {
			_filter = Iterables.<Declaration> filter(_allFeatures,
					Declaration.class);
		}
		List<Declaration> _list = null;
		if (_filter != null) {
			_list = IterableExtensions.<Declaration> toList(_filter);
		}
		if (_list != null) {
			declarations = _list;
		} else {
			declarations = Collections
					.<Declaration> unmodifiableList(CollectionLiterals
							.<Declaration> newArrayList());
		}
		return Iterables.<EObject> addAll(result, declarations);
	}
	
	public boolean addPackageMember(final List<EObject> result, final EObject object) {
		List<Declaration> declarations = null;
		// Same pattern for the members of the nearest enclosing package; the result is true only
		// when at least one member was added.
		com.syvilia.base.types.Package container = EcoreUtil2.getContainerOfType(object,
				com.syvilia.base.types.Package.class);
		EList<Declaration> _member = null;
		if (container != null) {
			_member = container.getMember();
		}
		Iterable<Declaration> _filter = null;
		if (_member != null) {
			_filter = Iterables.<Declaration> filter(_member,
					Declaration.class);
		}
		List<Declaration> _list = null;
		if (_filter != null) {
			_list = IterableExtensions.<Declaration> toList(_filter);
		}
		if (_list != null) {
			declarations = _list;
		} else {
			declarations = Collections
					.<Declaration> unmodifiableList(CollectionLiterals
							.<Declaration> newArrayList());
		}
		return Iterables.<EObject> addAll(result, declarations);
	}
}

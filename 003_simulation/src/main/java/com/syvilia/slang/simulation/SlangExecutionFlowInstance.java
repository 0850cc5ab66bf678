/*
 * Extends the interpreter's slot lookup so that a symbol the inherited lookup cannot find is
 * looked up again in the slots of packages brought in by the type's import scopes. The package
 * slots are reached from a composite slot named "heap" among the containers of the instance slot,
 * by following the package name's dot-separated segments one child slot at a time. resolveSlot is
 * the public entry that dispatches on argument types to the matching _resolveSlot overload.
 */
package com.syvilia.slang.simulation;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.syvilia.base.types.Declaration;
import com.syvilia.sct.model.sgraph.ImportDeclaration;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ReferenceSlot;
import com.syvilia.sct.model.stext.stext.ImportScope;
import com.syvilia.sct.simulation.core.sexec.interpreter.ExecutionFlowInstance;

import java.util.Arrays;
import java.util.List;

import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Functions.Function2;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * Slang has a JAVA like import syntax which binds packages to the local scope.
 * Symbols that are not found in the regular scope are looked up in the slots
 * of the imported packages.
 */
@SuppressWarnings("all")
public class SlangExecutionFlowInstance extends ExecutionFlowInstance {
  /**
   * When non-null, getHeap returns this value directly instead of searching the containers.
   */
  protected CompositeSlot heap;
  
  /**
   * Without a preset heap, returns the first CompositeSlot container of instanceSlot whose name
   * equals "heap", or null when none matches.
   */
  protected CompositeSlot getHeap() {
    CompositeSlot _xblockexpression = null;
    {
      if ((this.heap != null)) {
        return this.heap;
      }
      final Function1<CompositeSlot, Boolean> _function = new Function1<CompositeSlot, Boolean>() {
        @Override
        public Boolean apply(final CompositeSlot s) {
          String _name = s.getName();
          return Objects.equal(_name, "heap");
        }
      };
      _xblockexpression = IterableExtensions.<CompositeSlot>findFirst(Iterables.<CompositeSlot>filter(EcoreUtil2.getAllContainers(this.instanceSlot), CompositeSlot.class), _function);
    }
    return _xblockexpression;
  }
  
  @Override
  protected ExecutionSlot _resolveSlot(final CompositeSlot startingPoint, final String symbol) {
    ExecutionSlot _xblockexpression = null;
    {
      ExecutionSlot s = super._resolveSlot(startingPoint, symbol);
      if ((s == null)) {
        Iterable<CompositeSlot> _imported = this.imported();
        // toList forces the lazy import pipeline, so every package slot is resolved before the
        // loop begins.
        List<CompositeSlot> _list = IterableExtensions.<CompositeSlot>toList(_imported);
        for (final CompositeSlot slot : _list) {
          {
            s = this.slotByName(slot, symbol);
            if ((s != null)) {
              return s;
            }
          }
        }
        return s;
      }
      _xblockexpression = s;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the package slots to search: import declarations from the type's ImportScopes, their
   * target declarations, the enclosing Package of each, then that package's name mapped to a slot.
   * The result is a lazy view over the name set, so the slot lookup runs when it is iterated.
   */
  protected Iterable<CompositeSlot> imported() {
    final Function1<ImportScope, Iterable<ImportDeclaration>> _function = new Function1<ImportScope, Iterable<ImportDeclaration>>() {
      @Override
      public Iterable<ImportDeclaration> apply(final ImportScope it) {
        return Iterables.<ImportDeclaration>filter(it.getDeclarations(), ImportDeclaration.class);
      }
    };
    final Function1<ImportDeclaration, Declaration> _function_1 = new Function1<ImportDeclaration, Declaration>() {
      @Override
      public Declaration apply(final ImportDeclaration it) {
        return it.getDeclaration();
      }
    };
    final Function1<Declaration, Boolean> _function_2 = new Function1<Declaration, Boolean>() {
      @Override
      public Boolean apply(final Declaration it) {
        // Declarations not nested in any Package are dropped here, so they add no slot to search.
        com.syvilia.base.types.Package _containerOfType = EcoreUtil2.<com.syvilia.base.types.Package>getContainerOfType(it, com.syvilia.base.types.Package.class);
        return Boolean.valueOf((_containerOfType != null));
      }
    };
    final Function1<Declaration, com.syvilia.base.types.Package> _function_3 = new Function1<Declaration, com.syvilia.base.types.Package>() {
      @Override
      public com.syvilia.base.types.Package apply(final Declaration it) {
        return EcoreUtil2.<com.syvilia.base.types.Package>getContainerOfType(it, com.syvilia.base.types.Package.class);
      }
    };
    final Function1<com.syvilia.base.types.Package, String> _function_4 = new Function1<com.syvilia.base.types.Package, String>() {
      @Override
      public String apply(final com.syvilia.base.types.Package it) {
        return it.getName();
      }
    };
    final Function1<String, CompositeSlot> _function_5 = new Function1<String, CompositeSlot>() {
      @Override
      public CompositeSlot apply(final String it) {
        return SlangExecutionFlowInstance.this.resolvePackageSlotById(it);
      }
    };
    // toSet collapses package names, so two imports from the same package yield one slot and that
    // slot is searched once.
    return IterableExtensions.<String, CompositeSlot>map(IterableExtensions.<String>toSet(IterableExtensions.<com.syvilia.base.types.Package, String>map(IterableExtensions.<Declaration, com.syvilia.base.types.Package>map(IterableExtensions.<Declaration>filter(IterableExtensions.<ImportDeclaration, Declaration>map(Iterables.<ImportDeclaration>concat(IterableExtensions.<ImportScope, Iterable<ImportDeclaration>>map(Iterables.<ImportScope>filter(this.type.getScopes(), ImportScope.class), _function)), _function_1), _function_2), _function_3), _function_4)), _function_5);
  }
  
  /**
   * Walks down from the heap one name segment at a time. For id "a.b.c", the fold starts at the
   * heap, then takes its CompositeSlot child named "a", then that slot's child "b", and returns
   * "b"'s child "c".
   */
  protected CompositeSlot resolvePackageSlotById(final String id) {
    final Function2<CompositeSlot, String, CompositeSlot> _function = new Function2<CompositeSlot, String, CompositeSlot>() {
      @Override
      public CompositeSlot apply(final CompositeSlot p, final String name) {
        final Function1<CompositeSlot, Boolean> _function = new Function1<CompositeSlot, Boolean>() {
          @Override
          public Boolean apply(final CompositeSlot it) {
            String _name = it.getName();
            return Objects.equal(_name, name);
          }
        };
        return IterableExtensions.<CompositeSlot>findFirst(Iterables.<CompositeSlot>filter(p.getSlots(), CompositeSlot.class), _function);
      }
    };
    // The dot is escaped because split takes a regular expression, so "a.b" splits into ["a",
    // "b"].
    return IterableExtensions.<String, CompositeSlot>fold(((Iterable<String>)Conversions.doWrapArray(id.split("\\."))), this.getHeap(), _function);
  }
  
  public Object resolveSlot(final Object startingPoint, final Object symbol) {
    // ReferenceSlot is tested before CompositeSlot, so an argument that passes both checks goes to
    // the ReferenceSlot overload.
    if ((startingPoint instanceof ReferenceSlot) && (symbol instanceof String)) {
      return _resolveSlot((ReferenceSlot)startingPoint, (String)symbol);
    } else if ((startingPoint instanceof CompositeSlot) && (symbol instanceof String)) {
      return _resolveSlot((CompositeSlot)startingPoint, (String)symbol);
    } else if (startingPoint != null && symbol != null) {
      return _resolveSlot(startingPoint, symbol);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(startingPoint, symbol).toString());
    }
  }
}

/*
 * Checks that cross-references resolve across files through imports, to primitive types, to
 * members through feature calls, to locals of enclosing blocks and loops, and into the bundled
 * libraries. It also checks that an unknown name yields exactly one error. Each test loads text
 * into the inherited resource set and checks either the reported issues or the linked objects by
 * identity.
 */
package com.syvilia.slang.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.DeclarationExpression;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ReturnExpression;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.PrimitiveType;
import com.syvilia.base.types.Property;
import com.syvilia.slang.types.lib.Libraries;

import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class LinkingTest extends SlangTestSupport {

	@Test
	public void linksThroughImportsTypesAndBlocks() {
		Resource a = load("a.slang", "package a  type Point { var x : integer }");
		Resource b = load("b.slang",
				"package b  import a  var p : Point  operation f() : integer { var y : integer = p.x  return y }");
		// Resolving the whole set links b's references into a's model within the same resource
		// set, so the assertSame checks below compare the very objects.
		EcoreUtil.resolveAll(resourceSet);
		assertEquals("[]", issues(b).toString());

		Package pkg = (Package) b.getContents().get(0);
		// Members are read by position: index 0 is 'p' and index 1 is 'f'.
		Property p = (Property) pkg.getMember().get(0);
		ComplexType point = (ComplexType) ((Package) a.getContents().get(0)).getMember().get(0);
		assertSame(point, p.getType());
		BlockExpression body = (BlockExpression) ((Operation) pkg.getMember().get(1)).getImplementation();
		Property y = (Property) ((DeclarationExpression) body.getExpressions().get(0)).getDeclaration();
		assertTrue(y.getType() instanceof PrimitiveType);
		assertEquals("integer", y.getType().getName());
		// 'p.x' is a feature call whose feature is Point's first feature, the variable 'x'.
		assertSame(point.getFeatures().get(0), ((FeatureCall) y.getInitialValue()).getFeature());
		ElementReferenceExpression returned = (ElementReferenceExpression) ((ReturnExpression) body.getExpressions().get(1)).getExpression();
		// The returned 'y' links to the local declared earlier in the same body.
		assertSame(y, returned.getReference());
	}

	@Test
	public void linksLocalsOfEnclosingBlocksAndLoopsButNotUnknownNames() {
		Resource resource = load("c.slang", String.join("\n", "package c",
				"operation f(k : integer) : integer { var t : integer = 0  if (t < k) { if (t < 1) { t = k } }",
				"	for (var i : integer = 0; i < 3; i++) { t = t + i }  return t }",
				"operation g() : integer { return unknown }"));
		// 't' inside the nested ifs and 'i' inside the for loop both link; the single expected
		// error names 'unknown', which is used in g.
		assertEquals("[ERROR 4: Couldn't resolve reference to EObject 'unknown'.]", issues(resource).toString());
	}

	@Test
	public void linksParametersMembersEnumeratorsAndStaticAccess() {
		Resource resource = load("d.slang", String.join("\n", "package d",
				"type Counter { var count : integer  static operation zero() : integer { return 0 }",
				"	operation add(n : integer) : integer { count = count + n + Counter.zero()  return this.count } }",
				"var counter : Counter",
				"operation f() : integer { return counter.add(1) }",
				"enum Color { RED }  type Lamp { operation red() : Color { return Color.RED } }"));
		// Covers 'this.count', the static call 'Counter.zero()', a member call on a variable and
		// the enumerator 'Color.RED'; none of them may raise an issue.
		assertEquals("[]", issues(resource).toString());
	}

	@Test
	public void importsBundledLibraries() {
		// 'import slang.sct' maps to a bundled library file, so 'Statemachine' resolves without
		// any other file being loaded.
		Resource resource = load("e.slang", "package e  import slang.sct  type Light extends Statemachine { }");
		assertEquals("[]", issues(resource).toString());
		ComplexType light = (ComplexType) ((Package) resource.getContents().get(0)).getMember().get(0);
		ComplexType statemachine = (ComplexType) light.getSuperTypes().get(0).getType();
		// The supertype's resource URI equals the SCT library's URI, which shows that it was
		// loaded from the bundled file.
		assertEquals(Libraries.SCT_LIB, statemachine.eResource().getURI());
	}

	@Test
	public void looksUpLibraryDeclarations() {
		ComplexType statemachine = new Libraries().getDeclaration(ComplexType.class, "Statemachine");
		assertEquals("Statemachine", statemachine.getName());
		assertEquals("slang.sct", ((Package) statemachine.eContainer()).getName());
		// A name that no library declares gives null rather than an exception.
		assertNull(new Libraries().getDeclaration(ComplexType.class, "NoSuchType"));
	}
}

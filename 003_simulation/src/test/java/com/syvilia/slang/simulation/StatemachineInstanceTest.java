/*
 * Builds the Light statechart in code, with an import scope taking brightness from lamps and a
 * scope with the integer level set to 3, and saves it as traffic.sct. A package traffic holding a
 * type Light whose super type is the library Statemachine is saved as traffic.sct_types. The type
 * of part light in main.slang is then set to that Light before a session starts on main. The test
 * expects the part to refer to an execution context named Light@N that is also a direct child of
 * the heap, with level at 3. Looking up brightness from that context must give the very slot of
 * the lamps package.
 */
package com.syvilia.slang.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syvilia.base.expressions.expressions.ExpressionsFactory;
import com.syvilia.base.expressions.expressions.IntLiteral;
import com.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.Part;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.TypesFactory;
import com.syvilia.base.types.typesystem.ITypeSystem;
import com.syvilia.sct.model.sgraph.ImportDeclaration;
import com.syvilia.sct.model.sgraph.SGraphFactory;
import com.syvilia.sct.model.sgraph.Scope;
import com.syvilia.sct.model.sgraph.Statechart;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionContext;
import com.syvilia.sct.model.sruntime.ReferenceSlot;
import com.syvilia.sct.model.stext.stext.ImportScope;
import com.syvilia.sct.model.stext.stext.STextFactory;
import com.syvilia.slang.types.lib.Libraries;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Test;

public class StatemachineInstanceTest extends SimulationTestSupport {

	/**
	 * The URI lies under project "sim", which write maps to the test folder, so write must run
	 * first; save puts the model on disk where the session can find it.
	 */
	private Resource save(String fileName, EObject content) throws Exception {
		Resource resource = resourceSet.createResource(URI.createPlatformResourceURI("sim/" + fileName, true));
		resource.getContents().add(content);
		resource.save(null);
		return resource;
	}

	/**
	 * Properties, parts and super types refer to a type through a TypeSpecifier, so each one gets
	 * its own.
	 */
	private TypeSpecifier typeSpecifier(com.syvilia.base.types.Type type) {
		TypeSpecifier specifier = TypesFactory.eINSTANCE.createTypeSpecifier();
		specifier.setType(type);
		return specifier;
	}

	@Test
	public void aPartOfStatemachineTypeRunsAsAnExecutionFlowInstance() throws Exception {
		// Gives the resource set an XMI factory for both extensions, so that save writes the chart
		// and the types package as XMI.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("sct", new XMIResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("sct_types", new XMIResourceFactoryImpl());
		Package lamps = (Package) write("lamps.slang", "package lamps  var brightness : integer = 4").getContents().get(0);
		Resource main = write("main.slang", "package main  part light : Light");

		Statechart chart = SGraphFactory.eINSTANCE.createStatechart();
		chart.setName("Light");
		ImportScope imports = STextFactory.eINSTANCE.createImportScope();
		imports.getImports().add("lamps");
		ImportDeclaration brightness = SGraphFactory.eINSTANCE.createImportDeclaration();
		brightness.setName("brightness");
		// lamps declares only brightness, so its first member is that variable.
		brightness.setDeclaration(lamps.getMember().get(0));
		imports.getDeclarations().add(brightness);
		Scope scope = SGraphFactory.eINSTANCE.createScope();
		Property level = TypesFactory.eINSTANCE.createProperty();
		level.setName("level");
		level.setTypeSpecifier(typeSpecifier(INJECTOR.getInstance(ITypeSystem.class).getType("integer")));
		// The initial value 3 is an expression tree: a PrimitiveValueExpression holding an
		// IntLiteral.
		PrimitiveValueExpression three = ExpressionsFactory.eINSTANCE.createPrimitiveValueExpression();
		IntLiteral literal = ExpressionsFactory.eINSTANCE.createIntLiteral();
		literal.setValue(3);
		three.setValue(literal);
		level.setInitialValue(three);
		scope.getDeclarations().add(level);
		chart.getScopes().add(imports);
		chart.getScopes().add(scope);
		save("traffic.sct", chart);

		Package traffic = TypesFactory.eINSTANCE.createPackage();
		traffic.setName("traffic");
		ComplexType light = TypesFactory.eINSTANCE.createComplexType();
		light.setName("Light");
		// The test expects this super type to make the part run as an execution context.
		light.getSuperTypes().add(typeSpecifier(new Libraries().getDeclaration(ComplexType.class, "Statemachine")));
		traffic.getMember().add(light);
		save("traffic.sct_types", traffic);
		((Part) ((Package) main.getContents().get(0)).getMember().get(0)).getTypeSpecifier().setType(light);

		CompositeSlot heap = start(main);
		ExecutionContext flow = (ExecutionContext) ((ReferenceSlot) slot((CompositeSlot) slot(heap, "main"), "light")).getReference();
		// The context's name is the type name, '@' and a number, unlike the '#' of complex type
		// instances.
		assertTrue(flow.getName(), flow.getName().matches("Light@\\d+"));
		// The part's reference and the heap's child are the same object.
		assertSame(flow, slot(heap, flow.getName()));
		assertEquals(3L, slot(flow, "level").getValue());
		CompositeSlot lampsSlot = (CompositeSlot) slot(heap, "lamps");
		assertEquals(4L, slot(lampsSlot, "brightness").getValue());
		// The flow's instance resolves the imported name to the slot of the lamps package itself.
		assertSame(slot(lampsSlot, "brightness"), interpreter.instance(flow).resolve(flow, "brightness"));
	}
}

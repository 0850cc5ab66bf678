/*
 * Checks the formatter through the serializer. Two tests parse compact Slang text, serialize it
 * with formatting on and compare the result to exact expected text. A third test edits a copied
 * model, serializes it, and checks that the text parses back into an equal model. Resources are
 * loaded through the resource set and injector inherited from SlangTestSupport.
 */
package com.syvilia.slang.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvilia.base.types.Package;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.TypesFactory;
import com.syvilia.base.types.typesystem.ITypeSystem;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.resource.SaveOptions;
import org.eclipse.xtext.serializer.ISerializer;
import org.junit.Test;

public class FormatterTest extends SlangTestSupport {

	private final ISerializer serializer = INJECTOR.getInstance(ISerializer.class);

	private String format(String text) {
		// Names each file after the number of resources already in the shared set, so repeated
		// calls, such as the second call on already formatted text, get distinct URIs.
		Resource resource = load("f" + resourceSet.getResources().size() + ".slang", text);
		return serializer.serialize(resource.getContents().get(0), SaveOptions.newBuilder().format().getOptions());
	}

	@Test
	public void formatsDeclarationsAndBodies() {
		String formatted = format("package p var x:integer=1 operation f( a : integer,b:integer ) : integer{return a+b}");
		assertEquals(String.join("\n", "package p",
				"var x : integer = 1",
				"operation f(a : integer, b : integer) : integer {",
				"	return a + b",
				"}"), formatted);
		// Formatting text that is already formatted must change nothing.
		assertEquals(formatted, format(formatted));
	}

	@Test
	public void laysOutTypesEnumsAndAnnotations() {
		// The expected text ends with an empty element, so this output ends with a line break
		// while the first test's output does not.
		assertEquals(String.join("\n", "package p",
				"annotation Marker(text : string)",
				"enum Color {",
				"	RED",
				"	GREEN",
				"}",
				"@Marker type Point<T> extends Base {",
				"	var x : integer",
				"	in event moved : integer",
				"	operation move(d : integer) {",
				"		x = (x + d) * 2",
				"		if (x > 3) {",
				"			x = 3",
				"		} else {",
				"			raise moved : x",
				"		}",
				"	}",
				"}",
				""), format("package p annotation Marker( text:string ) enum Color{RED GREEN} @Marker type Point< T > extends   Base{var x:integer in event moved:integer"
						+ " operation move(d:integer){x=( x+d )*2 if(x>3){x=3}else{raise moved:x}}}"));
	}

	/**
	 * A copy has no node model, so the serializer lays out every element from the grammar alone.
	 */
	@Test
	public void serializesAChangedModelBackToTheSameModel() throws Exception {
		Resource parsed = load("all.slang", String.join("\n", "package all",
				"in event go : integer",
				"var count : integer = 0",
				"type T { var x : integer  operation m(d : integer) : integer { return this.x + d } }",
				"var t : T",
				"annotation Marker(text : string)",
				"@Marker(\"m\") part motor : T",
				"enum Color { RED GREEN }",
				"type Meters = integer",
				"on go, every 1 s [count < 3] / count += 1; raise go : valueof(go)",
				"abstract type S<X> extends T { constructor(x : integer) { count = x } static var total : X }",
				"operation f(a : integer, c : boolean) : integer {",
				"	var y : integer = 0x1F + 0b101",
				"	y = a * 2 % 3 << 1 >> 1 & 7 | 1 ^ 2",
				"	if (a > 1 && !c || a <= 0) { count = -a } else { count = ~a }",
				"	while (c) { count++ }",
				"	for (count = 0; count < 3; count++) { count-- }",
				"	assert y > 0",
				"	var list : array<integer> = [1, 2, 3]",
				"	var r : real = y as real + 1.5 - 2.5f",
				"	var text : string = c ? \"yes\" : null",
				"	switch (y) { case 1 : count = 2 default : count = (3) }",
				"	raise go : 1",
				"	y = valueof(go) + f(c = true, a = 2) + t.m(1) + t.@x",
				"	return y",
				"}"));
		// Parse errors in the sample fail the test here, before any copy or serialization.
		assertEquals("[]", parsed.getErrors().toString());
		EObject copy = EcoreUtil.copy(parsed.getContents().get(0));
		resourceSet.createResource(URI.createURI("copy.slang")).getContents().add(copy);
		// Builds the model of 'var added : boolean' by hand: a named property with a declaration
		// as its annotation info and a type specifier pointing at the type system's boolean type.
		Property added = TypesFactory.eINSTANCE.createProperty();
		added.setName("added");
		added.setAnnotationInfo(TypesFactory.eINSTANCE.createDeclaration());
		TypeSpecifier type = TypesFactory.eINSTANCE.createTypeSpecifier();
		type.setType(INJECTOR.getInstance(ITypeSystem.class).getType("boolean"));
		added.setTypeSpecifier(type);
		((Package) copy).getMember().add(added);

		String text = serializer.serialize(copy);
		assertTrue(text, text.contains("var added : boolean"));
		Resource reparsed = load("reparsed.slang", text);
		assertEquals("[]", reparsed.getErrors().toString());
		// References must be resolved before the comparison, because EcoreUtil.equals compares
		// references as well as attributes, feature by feature, against the edited copy.
		EcoreUtil.resolveAll(reparsed);
		assertTrue(text, EcoreUtil.equals(copy, reparsed.getContents().get(0)));
	}
}

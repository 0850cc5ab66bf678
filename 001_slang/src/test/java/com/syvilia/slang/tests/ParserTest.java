/*
 * Checks the Slang parser through SlangTestSupport.load. One text that uses the language's
 * constructs must load with an empty error list. A text broken on its third line must give exactly
 * one error, reported on that line.
 */
package com.syvilia.slang.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Test;

public class ParserTest extends SlangTestSupport {

	/** Every construct of the language's surface. */
	static final String SURFACE = String.join("\n",
			"package demo.lights",
			"import slang.sct",
			"annotation Marker(text : string)",
			"@Marker var count : integer = 0",
			"const limit : integer = 10",
			"static var total : integer",
			"part motor : Motor",
			"in event start",
			"out event done : integer",
			"local event tick",
			"operation add(a : integer, b : integer) : integer { return a + b }",
			"type Meters = integer",
			"enum Color { RED GREEN BLUE }",
			"type Motor { var speed : integer }",
			"type Base { }",
			"type Other { }",
			"abstract type Shape<T> extends Base implements Other { var x : real  constructor(x : real) { this.x = x }",
			"	operation area() : real }",
			"on start, every 1 s [count < limit] / count += 1; raise done : count",
			"operation body(c : boolean, values : integer...) : integer {",
			"	var y : integer = 3",
			"	var x : integer = 0x1F + 0b101",
			"	x = y * 2 % 3 << 1 >> 1 & 7 | 1 ^ 2",
			"	if (x > 1 && !c || x <= 0) { x = -x } else { x = ~x }",
			"	while (c) { }",
			"	for (var i : integer = 0; i < 3; i++) { }",
			"	assert x > 0",
			"	var list : array<integer> = [1, 2, 3]",
			"	var r : real = x as real + 1.5 - 2.5f",
			"	var s2 : string = c ? \"yes\" : null",
			"	switch (x) { case 1 : x = 2 default : x = (3) }",
			"	raise done : 1",
			"	x = valueof(done) + add(b = 1, a = 2) + this.x + count.@meta",
			"	return x",
			"}");

	@Test
	public void parsesEveryConstruct() {
		Resource resource = load("surface.slang", SURFACE);
		// The error list doubles as the failure message, so a failing run shows what the parser
		// rejected.
		assertTrue(resource.getErrors().toString(), resource.getErrors().isEmpty());
	}

	@Test
	public void reportsSyntaxErrorWithItsLine() {
		Resource resource = load("broken.slang", "package p\n\noperation f() : integer { return 1 + }\n");
		assertEquals(1, resource.getErrors().size());
		assertEquals(3, resource.getErrors().get(0).getLine());
	}
}

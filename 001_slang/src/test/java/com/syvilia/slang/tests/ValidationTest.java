/*
 * Tests the Slang validator by message. assertFault loads a text holding one fault and requires an
 * issue ending with the given message. It then loads the same text without the fault and requires
 * no issue at all. A further case requires a correct file with events, a reaction, types,
 * operations and a part to give no issue. The cases cover imports, time expressions, abstract and
 * static declarations, event directions, returns and type compatibility.
 */
package com.syvilia.slang.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Each case is a file with one fault, checked for its message, and the same file without the
 * fault, checked for no issue at all.
 */
public class ValidationTest extends SlangTestSupport {

	/**
	 * Numbers each assertFault call, so every case gets its own package name and file names; a
	 * repeated file name would make the resource set hand back the resource it already loaded,
	 * with the old text.
	 */
	private int files;

	private void assertFault(String message, String faulty, String fixed) {
		// Post-increment: the header takes the old value and the file names the new one, so the
		// first call writes package v0 into faulty1.slang and fixed1.slang.
		String header = "package v" + files++ + "\n";
		List<String> issues = issues(load("faulty" + files + ".slang", header + faulty));
		// issues formats each entry as "SEVERITY line: message", so matching on the suffix accepts
		// the message whatever its severity and line.
		assertTrue(message + " not in " + issues, issues.stream().anyMatch(issue -> issue.endsWith(": " + message)));
		// Comparing the list's string with "[]" puts every unexpected issue of the fixed file into
		// the failure message.
		assertEquals("[]", issues(load("fixed" + files + ".slang", header + fixed)).toString());
	}

	@Test
	public void acceptsACorrectFile() {
		assertEquals("[]", issues(load("ok.slang", String.join("\n", "package ok",
				"import slang.core",
				"var count : integer = 0",
				"in event go",
				"on go, every 2 s [count < 3] / count += 1",
				"operation add(a : integer, b : integer) : integer { return a + b }",
				"type Point { var x : integer  out event moved : integer",
				"	operation move(d : integer) : integer { x = x + d  raise moved : x  return x } }",
				"operation twice(n : integer) : integer { if (n > 0) { return n * 2 } else { return add(n, 0) } }",
				"part p : Point",
				"operation step() : integer { return p.move(1) }"))).toString());
	}

	@Test
	public void checksImports() {
		assertFault("Duplicate import 'slang.core'.", "import slang.core\nimport slang.core", "import slang.core");
		assertFault("Import 'nothing.here' cannot be resolved.", "import slang.core\nimport nothing.here", "import slang.core");
	}

	@Test
	public void checksReactionsAndTypes() {
		assertFault("The evaluation result of a time expression must be of type integer.",
				"var c : integer\non every true s / c = 1", "var c : integer\non every 1 s / c = 1");
		// An operation without a body counts as abstract, and it is accepted only inside an
		// abstract type.
		assertFault("The abstract method 'f' can only be defined by an abstract type.",
				"type T { operation f() }", "abstract type T { operation f() }");
	}

	@Test
	public void checksStaticDeclarations() {
		assertFault("Cannot make a static reference to the non-static declaration 'x'.",
				"type T { var x : integer  static operation f() : integer { return x } }",
				"type T { static var x : integer  static operation f() : integer { return x } }");
		// The static operation f is reached through the variable t in the faulty text and through
		// the type name T in the fixed one.
		assertFault("The declaration 'f' must be accessed in a static way.",
				"type T { static operation f() : integer { return 1 } }\nvar t : T\ntype U { operation g() : integer { return t.f() } }",
				"type T { static operation f() : integer { return 1 } }\nvar t : T\ntype U { operation g() : integer { return T.f() } }");
		assertFault("Can not use 'this' in static context",
				"type T { var x : integer  static operation f() : integer { return this.x } }",
				"type T { var x : integer  operation f() : integer { return this.x } }");
		// Naming the type does not help when the member is not static; in the fixed text f is no
		// longer static, so T.x is accepted.
		assertFault("Cannot make a static reference to the non-static declaration 'x'.",
				"type T { var x : integer  static operation f() : integer { return T.x } }",
				"type T { var x : integer  operation f() : integer { return T.x } }");
	}

	@Test
	public void checksEventDirections() {
		assertFault("Event 'go' is not accessible from here.",
				"type T { in event go  operation f() { raise go } }",
				"type T { out event go  operation f() { raise go } }");
		// Inside its own type an in event may not be raised but an out event may; raised through
		// another type's variable t, it is the other way round.
		assertFault("Event 'done' is not accessible from here.",
				"type T { out event done }\nvar t : T\ntype U { operation f() { raise t.done } }",
				"type T { in event done }\nvar t : T\ntype U { operation f() { raise t.done } }");
	}

	@Test
	public void checksReturns() {
		assertFault("Unreachable expression.",
				"var c : integer\noperation f() : integer { return 1  c = 2 }",
				"var c : integer\noperation f() : integer { c = 2  return 1 }");
		// A return only in the then branch, or only in a case without default, leaves a path that
		// gives no result.
		assertFault("The operation must return a result of type integer",
				"operation f(n : integer) : integer { if (n > 0) { return 1 } }",
				"operation f(n : integer) : integer { if (n > 0) { return 1 } else { return 0 } }");
		assertFault("The operation must return a result of type integer",
				"operation f(n : integer) : integer { switch (n) { case 1 : return 1 } }",
				"operation f(n : integer) : integer { switch (n) { case 1 : return 1 default : return 0 } }");
		assertFault("Incompatible types string and integer.",
				"operation f() : integer { return \"a\" }", "operation f() : integer { return 1 }");
	}

	@Test
	public void checksTypes() {
		assertFault("conditional expression must be of type boolean.",
				"operation f() { while (1) { } }", "operation f() { while (true) { } }");
		assertFault("conditional expression must be of type boolean.",
				"operation f() { for (; 1; ) { } }", "operation f() { for (; true; ) { } }");
		assertFault("Incompatible types string and integer.",
				"operation add(a : integer, b : integer) : integer { return a + b }\noperation f() : integer { return add(1, \"x\") }",
				"operation add(a : integer, b : integer) : integer { return a + b }\noperation f() : integer { return add(1, 2) }");
		// Each argument past the fixed parameters is checked against the element type of the
		// varargs parameter, so the third argument "x" is flagged.
		assertFault("Incompatible types string and integer.",
				"operation sum(xs : integer...) : integer { return 0 }\noperation f() : integer { return sum(1, 2, \"x\") }",
				"operation sum(xs : integer...) : integer { return 0 }\noperation f() : integer { return sum(1, 2, 3) }");
		assertFault("'void' is an invalid type for variables",
				"operation f() { var v : void }", "operation f() { var v : integer }");
	}
}

/*
 * Before each test, SIM is started in a session and its package slot kept. The tests check that
 * start gives count and origin their initial values and runs onStart. Operations are called by
 * name with Long arguments, and a failing assert must throw AssertionFailedException naming its
 * expression and line. Raising go must add runCycle's 100 to count, and set must overwrite a
 * value. A last case loads a project whose folder has another name.
 */
package com.syvilia.slang.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionEvent;
import com.syvilia.sct.model.sruntime.ReferenceSlot;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.junit.Before;
import org.junit.Test;

public class SlangSessionDebuggerTest extends SimulationTestSupport {

	static final String SIM = String.join("\n",
			"package sim",
			"var count : integer = 2",
			"const origin : Point",
			"in event go",
			"out event done : integer",
			"type Point { var x : integer = 1  operation moveBy(d : integer) : integer { x = x + d  return x } }",
			"operation onStart(args : array<string>) { count = count + 1 }",
			"operation twice(n : integer) : integer { var r : integer = n * 2  if (n > 0) { return r } else { return 0 } }",
			"operation move() : integer { return origin.moveBy(5) }",
			"operation check() { assert count > 10 }",
			"operation runCycle() { count = count + 100 }",
			"enum Color { RED BLUE }  var primes : array<integer> = [2, 3]  part lamp : Lamp",
			"type Lamp { var c : Color  operation paint() : boolean { c = Color.BLUE  return c == Color.BLUE } }",
			"operation paint() : boolean { return lamp.paint() }",
			"operation firstPrimes() : array<integer> { return primes }");

	private CompositeSlot sim;

	@Before
	public void startSim() throws Exception {
		// The package slot is a direct child of the heap, named after the package.
		sim = (CompositeSlot) slot(start(write("sim.slang", SIM)), "sim");
	}

	@Test
	public void startCreatesThePackageInstanceAndRunsOnStart() {
		// count is declared as 2 and onStart adds 1, so after start it is 3.
		assertEquals(3L, slot(sim, "count").getValue());
		CompositeSlot origin = (CompositeSlot) ((ReferenceSlot) slot(sim, "origin")).getReference();
		// An instance's slot is named by its type name, '#' and a number.
		assertTrue(origin.getName(), origin.getName().matches("Point#\\d+"));
		assertEquals(1L, slot(origin, "x").getValue());
	}

	@Test
	public void invokesOperations() {
		// twice(4) takes the n > 0 branch, with r = 4 * 2 = 8; twice(-1) takes the else branch and
		// gives 0.
		assertEquals(8L, interpreter.invokeOperation(sim, "twice", 4L));
		assertEquals(0L, interpreter.invokeOperation(sim, "twice", -1L));
		// origin.x starts at 1, and moveBy(5) stores and returns 1 + 5 = 6.
		assertEquals(6L, interpreter.invokeOperation(sim, "move"));
		assertEquals(true, interpreter.invokeOperation(sim, "paint"));
		assertEquals(List.of(2L, 3L), interpreter.invokeOperation(sim, "firstPrimes"));
		try {
			interpreter.invokeOperation(sim, "check");
			fail("the assert holds");
		} catch (AssertionFailedException e) {
			// The assert sits in operation check, on the tenth line of the SIM text.
			assertEquals("\"count > 10\" at line 10 failed", e.getMessage().trim());
		}
		// The same call after the failed assert still gives 8, so the interpreter goes on working
		// after the failure.
		assertEquals(8L, interpreter.invokeOperation(sim, "twice", 4L));
	}

	@Test
	public void raisesEventsAndSetsValues() {
		interpreter.raise(slot(sim, "go"), null);
		// go carries no value; count goes from 3 to 103, which is runCycle's increment of 100.
		assertEquals(103L, slot(sim, "count").getValue());
		ExecutionEvent done = (ExecutionEvent) slot(sim, "done");
		interpreter.raise(done, 7);
		// The Integer 7 passed in is read back as the Long 7.
		assertEquals(7L, done.getValue());
		assertTrue(done.isRaised());
		interpreter.set(slot(sim, "count"), 5);
		assertEquals(5L, slot(sim, "count").getValue());
	}

	@Test
	public void startsAProjectWhoseFolderHasAnotherName() throws Exception {
		File checkout = folder.newFolder("checkout");
		// The project "moved" points to the folder "checkout", so the platform URI resolves
		// through this map and not by folder name.
		EcorePlugin.getPlatformResourceMap().put("moved", URI.createFileURI(checkout.getAbsolutePath() + "/"));
		Files.writeString(new File(checkout, "moved.slang").toPath(), "package moved\nvar count : integer = 2");
		CompositeSlot moved = (CompositeSlot) slot(start(resourceSet.getResource(URI.createPlatformResourceURI("moved/moved.slang", true), true)), "moved");
		assertEquals(2L, slot(moved, "count").getValue());
	}
}

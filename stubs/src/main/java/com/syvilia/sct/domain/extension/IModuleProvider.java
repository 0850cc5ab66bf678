/* Stand-in for the host tool: contributes a Guice module to the injector of a host language. */
package com.syvilia.sct.domain.extension;

import com.google.inject.Module;

public interface IModuleProvider {

	Module getModule(String... options) throws IllegalArgumentException;
}

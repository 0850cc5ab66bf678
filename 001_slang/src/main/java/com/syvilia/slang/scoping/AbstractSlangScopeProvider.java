/*
 * Base scope provider for Slang; adds nothing to ExpressionsScopeProvider.
 */
package com.syvilia.slang.scoping;

import com.syvilia.base.expressions.scoping.ExpressionsScopeProvider;

public abstract class AbstractSlangScopeProvider extends ExpressionsScopeProvider {}

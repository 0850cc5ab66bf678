package slang.core

package slang.sct

abstract type Statemachine {
	operation runCycle()
}

package slang.ringbuffer

package sctunit

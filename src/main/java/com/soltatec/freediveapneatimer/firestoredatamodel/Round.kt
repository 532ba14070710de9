package com.soltatec.freediveapneatimer.firestoredatamodel

/**
 * d defaults to null, which gives Round the no-argument constructor that reading it back by
 * reflection needs.
 */
class Round(var d: List<Int>? = null)

package com.soltatec.freediveapneatimer.firestoredatamodel

/**
 * d has no default, so every Round needs it passed, even null.
 */
class Round(var d: List<Int>?)

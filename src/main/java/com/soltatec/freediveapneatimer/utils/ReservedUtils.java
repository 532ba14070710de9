/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.soltatec.freediveapneatimer.utils;

public final class ReservedUtils {
}

/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.soltatec.freediveapneatimer.fragments;

public final class FragmentHelper {
}

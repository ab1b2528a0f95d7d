/*
 * Declares an empty class with no fields or methods.
 */
package com.ralnoro.analytics.risk.c_swing.components;

public class ImplicitSearchPathManager {
}

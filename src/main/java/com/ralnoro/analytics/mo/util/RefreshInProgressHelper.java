/*
 * Declares an empty class with no fields or methods.
 */
package com.ralnoro.analytics.mo.util;

public class RefreshInProgressHelper {
}

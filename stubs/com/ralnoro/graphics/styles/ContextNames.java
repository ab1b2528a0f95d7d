/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.ContextNames (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.styles;

public class ContextNames {
    public static java.lang.String[] dataContexts;
    public ContextNames() { }
}

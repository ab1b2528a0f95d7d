package com.ralnoro.graphics.styles;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.styles.ContextNames (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class ContextNames {
    public static java.lang.String[] dataContexts;
    public ContextNames() { }
}

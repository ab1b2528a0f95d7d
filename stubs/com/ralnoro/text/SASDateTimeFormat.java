package com.ralnoro.text;

/* Stand-in for the platform graphics library class com.ralnoro.text.SASDateTimeFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SASDateTimeFormat {
    public SASDateTimeFormat() { }
}
